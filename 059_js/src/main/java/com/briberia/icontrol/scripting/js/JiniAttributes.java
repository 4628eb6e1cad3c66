package com.briberia.icontrol.scripting.js;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.LogicalPath;
import com.briberia.icontrol.service.MirandaLongID;
import com.briberia.icontrol.service.MirandaShortID;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.OverallAlarm;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.ShortLabel;
import com.briberia.icontrol.service.SourceID;
import com.briberia.icontrol.service.SystemPort;
import com.briberia.icontrol.tools.LookupCacheManager;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.net.URI;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.ServiceItemFilter;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Location;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;
import net.jini.lookup.entry.ServiceType;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
* An object used to access the attributes of a ServiceItem.
* <p>
*
* @see JiniServiceItem
*/
public class JiniAttributes extends ScriptableObject {
	
	/**
	 * Logger shared with the nested JiniSystemPort, whose lookupRemote filter logs through it.
	 */
	private static final Logger log = Logger.getLogger(JiniAttributes.class);
	
	private static final long serialVersionUID = 311;
	/**
	 * Must be set through init() before any getter or setter runs; every accessor reads its
	 * attribute sets or service.
	 */
	private ServiceItem si;
	
	public void init(ServiceItem si) {
		this.si = si;
	}

	/**
	* Gets the long ID which uniquely identifies the system.
	* <p>
	* @javascript
	* function:getter longID : string
	*/
	public String jsGet_longID() {
		MirandaLongID longID = (MirandaLongID)getAttribute(MirandaLongID.class);
		return longID != null ? longID.longId : null;
	}
	
	/**
	* Gets the short ID which uniquely identifies the system.
	* <p>
	* @javascript
	* function:getter shortID : string
	*/
	public String jsGet_shortID() {
		MirandaShortID shortID = (MirandaShortID)getAttribute(MirandaShortID.class);
		return shortID != null ? shortID.shortId : null;
	}
	
	/**
	* Gets the comment. Empty string is legal.
	* <p>
	* @javascript
	* function:getter comment : string
	*/
	public String jsGet_comment() {
		Comment comment = (Comment)getAttribute(Comment.class);
		return comment != null ? comment.comment : null;
	}
	
	/**
	* Sets the comment. Empty string is legal.
	* <p>
	* @javascript
	* function:setter comment : string
	*/
	public void jsSet_comment(String comment) throws RemoteException {
		Comment newComment = new Comment(comment);
		Comment previousComment = (Comment)getAttribute(Comment.class);
		// Without an existing Comment entry, updateServiceInfo adds the new one instead of
		// modifying it. The same holds for every setter below.
		updateServiceInfo(getAdmin(), new Entry[] { previousComment }, new Entry[]{ newComment });
		replaceAttribute(previousComment, newComment);
	}
	
	/**
	* Gets the name. Empty string is legal.
	* <p>
	* @javascript
	* function:getter name : string
	*/
	public String jsGet_name() {
		Name name = (Name)getAttribute(Name.class);
		return name != null ? name.name : null;
	}
	
	/**
	* Sets the name. Empty string is legal.
	* <p>
	* @javascript
	* function:setter name : string
	*/
	public void jsSet_name(String name) throws RemoteException {
		Name newName = new Name(name);
		Name previousName = (Name)getAttribute(Name.class);
		updateServiceInfo(getAdmin(), new Entry[] { previousName }, new Entry[]{ newName });
		replaceAttribute(previousName, newName);
	}
	
	/**
	* Gets the source ID. Empty string is legal.
	* <p>
	* @javascript
	* function:getter sourceID : string
	*/
	public String jsGet_sourceID() {
		SourceID sourceID = (SourceID)getAttribute(SourceID.class);
		return sourceID != null ? sourceID.sourceID : null;
	}
	
	/**
	* Sets the source ID. Empty string is legal.
	* <p>
	* @javascript
	* function:setter sourceID : string
	*/
	public void jsSet_sourceID(String sourceID) throws RemoteException {
		SourceID newSourceID = new SourceID(sourceID);
		SourceID previousSourceID = (SourceID)getAttribute(SourceID.class);
		updateServiceInfo(getAdmin(), new Entry[] { previousSourceID }, new Entry[]{ newSourceID });
		replaceAttribute(previousSourceID, newSourceID);
	}
	
	/**
	* Gets the short label. Empty string is legal.
	* <p>
	* @javascript
	* function:getter shortLabel : string
	*/
	public String jsGet_shortLabel() {
		ShortLabel label = (ShortLabel)getAttribute(ShortLabel.class);
		return label != null ? label.shortLabel : null;
	}
	
	/**
	* Sets the short label. Empty string is legal.
	* <p>
	* @javascript
	* function:setter shortLabel : string
	*/
	public void jsSet_shortLabel(String label) throws RemoteException {
		ShortLabel newLabel = new ShortLabel(label);
		ShortLabel previousLabel = (ShortLabel)getAttribute(ShortLabel.class);
		updateServiceInfo(getAdmin(), new Entry[] { previousLabel }, new Entry[]{ newLabel });
		replaceAttribute(previousLabel, newLabel);
	}
	
	/**
	* Gets the logical path.
	* <p>
	* @javascript
	* function:getter logicalPath : string
	*/
	public String jsGet_logicalPath() {
		LogicalPath path = (LogicalPath)getAttribute(LogicalPath.class);
		// The stored path and the script string are in different forms. The getter converts with
		// getSeparatedPath and pathToString, and the setter converts back with
		// getFormattedStringPath.
		return path != null ? AlarmImpl.pathToString(LogicalPath.getSeparatedPath(path.logicalPath)) : null;
	}
	
	/**
	* Sets the logical path.
	* <p>
	* @javascript
	* function:setter logicalPath : string
	*/
	public void jsSet_logicalPath(String path) throws RemoteException {
		LogicalPath newPath = new LogicalPath(LogicalPath.getFormattedStringPath(path));
		LogicalPath previousPath = (LogicalPath)getAttribute(LogicalPath.class);
		updateServiceInfo(getAdmin(), new Entry[]{previousPath}, new Entry[]{newPath});
		replaceAttribute(previousPath, newPath);
	}
	
	/**
	* Gets the service type or null if none.
	* <p>
	* @javascript
	* function:getter serviceType : string
	*/
	public String jsGet_serviceType() {
		ServiceType st = getServiceType();
		// A BasicServiceType reports its raw type field, not the display name. Any other
		// ServiceType falls back to getDisplayName().
		if (st instanceof BasicServiceType) {
			return ((BasicServiceType)st).type;
		}
		else {
			return st != null ? st.getDisplayName() : null;
		}
	}

	/**
	* Gets the short description or null if none.
	* <p>
	* @javascript
	* function:getter shortDescription : string
	*/
	public String jsGet_shortDescription() {
		ServiceType st = getServiceType();
		return st != null ? st.getShortDescription() : null;
	}

	/**
	* Gets the building.
	* <p>
	* @javascript
	* function:getter building : string
	*/
	public String jsGet_building() {
		Location location = getLocation();
		return location != null ? location.building : null;
	}
	
	/**
	* Sets the building.
	* <p>
	* @javascript
	* function:setter building : string
	*/
	public void jsSet_building(String building) throws RemoteException {
		Location previousLocation = getLocation();
		// The other Location fields are copied from the current entry, so one call changes only
		// the building. The floor and room setters follow the same pattern.
		Location current = previousLocation != null ? previousLocation : new Location(null, null, null);
		Location newLocation = new Location(current.floor, current.room, building);
		updateServiceInfo(getAdmin(), new Entry[]{previousLocation}, new Entry[]{newLocation});
		replaceAttribute(previousLocation, newLocation);
	}
	
	/**
	* Gets the floor.
	* <p>
	* @javascript
	* function:getter floor : string
	*/
	public String jsGet_floor() {
		Location location = getLocation();
		return location != null ? location.floor : null;
	}
	
	/**
	* Sets the floor.
	* <p>
	* @javascript
	* function:setter floor : string
	*/
	public void jsSet_floor(String floor) throws RemoteException {
		Location previousLocation = getLocation();
		Location current = previousLocation != null ? previousLocation : new Location(null, null, null);
		Location newLocation = new Location(floor, current.room, current.building);
		updateServiceInfo(getAdmin(), new Entry[]{previousLocation}, new Entry[]{newLocation});
		replaceAttribute(previousLocation, newLocation);
	}
	
	/**
	* Gets the room.
	* <p>
	* @javascript
	* function:getter room : string
	*/
	public String jsGet_room() {
		Location location = getLocation();
		return location != null ? location.room : null;
	}
	
	/**
	* Sets the room.
	* <p>
	* @javascript
	* function:setter room : string
	*/
	public void jsSet_room(String room) throws RemoteException {
		Location previousLocation = getLocation();
		Location current = previousLocation != null ? previousLocation : new Location(null, null, null);
		Location newLocation = new Location(current.floor, room, current.building);
		updateServiceInfo(getAdmin(), new Entry[]{previousLocation}, new Entry[]{newLocation});
		replaceAttribute(previousLocation, newLocation);
	}
	
	/**
	* Gets the rack.
	* <p>
	* @javascript
	* function:getter rack : string
	*/
	public String jsGet_rack() {
		PhysicalGroup group = getPhysicalGroup();
		return group != null ? group.rack : null;
	}
	
	/**
	* Sets the rack.
	* <p>
	* @javascript
	* function:setter rack : string
	*/
	public void jsSet_rack(String rack) throws RemoteException {
		PhysicalGroup previousGroup = getPhysicalGroup();
		// Copies rack, frame and slot from the current group and replaces only the rack. The frame
		// and slot setters do the same for their own field.
		PhysicalGroup current = previousGroup != null ? previousGroup : new PhysicalGroup(null, null, null);
		PhysicalGroup newGroup = new PhysicalGroup(rack, current.frame, current.slot);
		updateServiceInfo(getAdmin(), new Entry[]{previousGroup}, new Entry[]{newGroup});
		replaceAttribute(previousGroup, newGroup);
	}
	
	/**
	* Gets the frame.
	* <p>
	* @javascript
	* function:getter frame : string
	*/
	public String jsGet_frame() {
		PhysicalGroup group = getPhysicalGroup();
		return group != null ? group.frame : null;
	}
	
	/**
	* Sets the frame.
	* <p>
	* @javascript
	* function:setter frame : string
	*/
	public void jsSet_frame(String frame) throws RemoteException {
		PhysicalGroup previousGroup = getPhysicalGroup();
		PhysicalGroup current = previousGroup != null ? previousGroup : new PhysicalGroup(null, null, null);
		PhysicalGroup newGroup = new PhysicalGroup(current.rack, frame, current.slot);
		updateServiceInfo(getAdmin(), new Entry[]{previousGroup}, new Entry[]{newGroup});
		replaceAttribute(previousGroup, newGroup);
	}
	
	/**
	* Gets the slot.
	* <p>
	* @javascript
	* function:getter slot : int
	*/
	public int jsGet_slot() {
		PhysicalGroup group = getPhysicalGroup();
		// The slot is stored as a string and parsed here. It returns -1, not null, when no
		// PhysicalGroup attribute exists or its slot is not a number.
		try {
			return group != null ? Integer.valueOf(group.slot).intValue() : -1;
		}
		catch (NumberFormatException xcpt) {
			return -1;
		}
	}
	
	/**
	* Sets the slot.
	* <p>
	* @javascript
	* function:setter slot : string
	*/
	public void jsSet_slot(String slot) throws RemoteException {
		PhysicalGroup previousGroup = getPhysicalGroup();
		PhysicalGroup current = previousGroup != null ? previousGroup : new PhysicalGroup(null, null, null);
		PhysicalGroup newGroup = new PhysicalGroup(current.rack, current.frame, slot);
		updateServiceInfo(getAdmin(), new Entry[]{previousGroup}, new Entry[]{newGroup});
		replaceAttribute(previousGroup, newGroup);
	}
	
	/**
	* Gets the name of the system.
	* <p>
	* @javascript
	* function:getter:serviceName : string
	*/
	public String jsGet_serviceName() {
		ServiceInfo info = getServiceInfo();
		// The ServiceInfo getters return an empty string when the attribute is absent, unlike the
		// other getters, which return null.
		return info != null ? info.name : "";
	}
	
	/**
	* Gets the manufacturer.
	* <p>
	* @javascript
	* function:getter:manufacturer : string
	*/
	public String jsGet_manufacturer() {
		ServiceInfo info = getServiceInfo();
		return info != null ? info.manufacturer : "";
	}
	
	/**
	* Gets the vendor.
	* <p>
	* @javascript
	* function:getter:vendor : string
	*/
	public String jsGet_vendor() {
		ServiceInfo info = getServiceInfo();
		return info != null ? info.vendor : "";
	}
	
	/**
	* Gets the version.
	* <p>
	* @javascript
	* function:getter:version : string
	*/
	public String jsGet_version() {
		ServiceInfo info = getServiceInfo();
		return info != null ? info.version : "";
	}
	
	/**
	* Gets the model.
	* <p>
	* @javascript
	* function:getter:model : string
	*/
	public String jsGet_model() {
		ServiceInfo info = getServiceInfo();
		return info != null ? info.model : "";
	}
	
	/**
	* Gets the serial number.
	* <p>
	* @javascript
	* function:getter:serialNumber : string
	*/
	public String jsGet_serialNumber() {
		ServiceInfo info = getServiceInfo();
		return info != null ? info.serialNumber : "";
	}
	
	/**
	* Gets the alarm which is to be the lumped alarm for the system or null if none is defined.
	* returns a GSMAlarm object.
	* <p>
	* @javascript
	* function:getter:overallAlarm : GSMAlarm|null
	*/
	public Object jsGet_overallAlarm() {
		OverallAlarm oa = (OverallAlarm)getAttribute(OverallAlarm.class);
		if (oa == null) {
			return null;
		}
		
		// newObject needs a current Rhino Context. Entering here and exiting in finally keeps
		// enter and exit balanced even if construction throws.
		Context cx = Context.enter();
		try {
			GSMAlarmBase alarm = (GSMAlarmBase) cx.newObject(this, "GSMAlarm");
			alarm.setDescriptor(new AlarmDescriptorImpl(oa.alarmURI));
			// The returned alarm only describes the attribute's URI. It is read-only, so script
			// changes cannot reach the registration; use the setter.
			alarm.setReadOnly(true);
			return alarm;
		}
		finally {
			Context.exit();
		}
	}

	/**
	* Sets the lumped alarm. The alarm can either be a GSMAlarm or a String containing the URI part.
	* <p>
	* @javascript
	* function:setter:overallAlarm (GSMAlarm | url : string) : void
	*/
	public void jsSet_overallAlarm(Object alarmObject) throws RemoteException {
		URI alarmURI;
		// A GSMAlarm contributes its descriptor's URI. Any other value is converted to a string
		// and parsed by URI.create, which throws IllegalArgumentException on malformed text.
		if (alarmObject instanceof GSMAlarmBase) {
			alarmURI = ((GSMAlarmBase)alarmObject).getDescriptor().getURI();
		}
		else {
			alarmURI = URI.create(String.valueOf(alarmObject));
		}
		OverallAlarm previousAlarm = (OverallAlarm)getAttribute(OverallAlarm.class);
		OverallAlarm newAlarm = new OverallAlarm(alarmURI);
		updateServiceInfo(getAdmin(), new Entry[]{previousAlarm}, new Entry[]{newAlarm});
		replaceAttribute(previousAlarm, newAlarm);
	}
	
	/**
	* Gets the inputs.
	* Returns an object whose members are identified by input number and whose values
	* are of type JiniSystemPort.
	* <p>
	* @javascript
	* function:getter:inputs : object (int | string) => JiniSystemPort
	* function:toString() : string
	*/
	public Scriptable jsGet_inputs() {
		return getSystemPorts(InputPort.class);
	}
	
	/**
	* Gets the outputs.
	* Returns an object whose members are identified by output number and whose values
	* are of type JiniSystemPort.
	* <p>
	* @javascript
	* function:getter:outputs : object (int | string) => JiniSystemPort
	* function:toString() : string
	*/
	public Scriptable jsGet_outputs() {
		return getSystemPorts(OutputPort.class);
	}
	
	public String getClassName() {
		return "JiniAttributes";
	}
	
	/**
	 * Returns the first attribute set that is an instance of clazz, including subclasses, or null.
	 * Later entries of the same type are ignored.
	 */
	private Object getAttribute(Class<? extends Entry> clazz) {
		for (int i = 0; i < si.attributeSets.length; i++) {
			if (clazz.isInstance(si.attributeSets[i])) {
				return si.attributeSets[i];
			}
		}
		
		return null;
	}
	
	private ServiceType getServiceType() {
		return (ServiceType)getAttribute(ServiceType.class);
	}

	private Location getLocation() {
		return (Location)getAttribute(Location.class);
	}
	
	private PhysicalGroup getPhysicalGroup() {
		return (PhysicalGroup)getAttribute(PhysicalGroup.class);
	}
	
	private ServiceInfo getServiceInfo() {
		return (ServiceInfo)getAttribute(ServiceInfo.class);
	}

	/**
	 * Keeps the local attribute sets in step with a setter: replaces previous, or appends
	 * replacement when there was none. Works on a copy, as the item and its array may be the
	 * lookup cache's own.
	 */
	private void replaceAttribute(Entry previous, Entry replacement) {
		Entry[] sets = si.attributeSets.clone();
		si = new ServiceItem(si.serviceID, si.service, sets);
		for (int i = 0; i < sets.length; i++) {
			if (sets[i] == previous) {
				sets[i] = replacement;
				return;
			}
		}
		Entry[] grown = new Entry[sets.length + 1];
		System.arraycopy(sets, 0, grown, 0, sets.length);
		grown[sets.length] = replacement;
		si.attributeSets = grown;
	}

	private JoinAdmin getAdmin() throws RemoteException {
		// Assumes the service proxy is Administrable and its admin is a JoinAdmin. Otherwise the
		// casts throw ClassCastException.
		return (JoinAdmin) ((Administrable)si.service).getAdmin();
	}

	/**
	 * Builds a script object that maps each port's local ID to a JiniSystemPort wrapping that same
	 * SystemPort entry. Returns null, not an empty object, when no port of the class exists.
	 */
	private Scriptable getSystemPorts(Class<? extends SystemPort> clazz) {
		Context cx = Context.enter();
		try {
			Scriptable value = cx.newObject(this);
			int count = 0;
			for (int i = 0; i < si.attributeSets.length; i++) {
				if (clazz.isInstance(si.attributeSets[i])) {
					SystemPort port = (SystemPort)si.attributeSets[i];
					String portLocalID = port.getLocalID();
					JiniSystemPort jiniPort = (JiniSystemPort) cx.newObject(this, "JiniSystemPort");
					jiniPort.init(this, port);
					try {
						// Numeric IDs become integer-indexed properties so scripts can write
						// inputs[3]. Non-numeric IDs fall back to named properties. A repeated ID
						// overwrites the earlier port.
						value.put(Integer.parseInt(portLocalID), value, jiniPort);
					}
					catch (NumberFormatException xcpt) {
						value.put(portLocalID, value, jiniPort);
					}
					count++;
				}
			}
			
			return count > 0 ? value : null;
		}
		finally {
			Context.exit();
		}
	}
	
	/**
	* An object used to access the properties of a system port.
	* Objects of this type are returned by JiniAttributes.jsGet_inputs/outputs().
	* <p>
	* @see JiniAttributes
	*/
	public static class JiniSystemPort extends ScriptableObject {
		private static final long serialVersionUID = 350;
		private SystemPort port;
		private JiniAttributes attributes;
		
		public void init(JiniAttributes attr, SystemPort port) {
			this.attributes = attr;
			this.port = port;
		}

		public String getClassName() {
			return "JiniSystemPort";
		}
		
		/**
		* Constructs new ports.
		* <p>
		* @javascript
		* function:constructor(type : string, remoteEquipmentID : string, remotePortID : string, remoteLevelID : string | undefined)
		*/
		public void jsConstructor(String type, String remoteEquipmentID, String remotePortID, String remoteLevelID) {
			if ("input".equals(type)) {
				// When the fourth argument is omitted, it reaches this method as the string
				// "undefined" and is mapped to null.
				this.port = new InputPort(remoteEquipmentID, remotePortID, "undefined".equals(remoteLevelID) ? null : remoteLevelID);
			}
			else if ("output".equals(type)) {
				this.port = new OutputPort(remoteEquipmentID, remotePortID, "undefined".equals(remoteLevelID) ? null : remoteLevelID);
			}
			else {
				throw new IllegalArgumentException("Invalid type: "+type);
			}
		}
		
		public String jsGet_type() {
			if (port instanceof InputPort) {
				return "input";
			}
			else if (port instanceof OutputPort) {
				return "output";
			}
			else {
				return null;
			}
		}

		public String jsGet_localPortID() {
			return port.localPortID;
		}
		
		public String jsGet_localLevelID() {
			return port.localLevelID;
		}
		
		public String jsGet_remoteEquipmentID() {
			return port.remoteEquipmentID;
		}
		
		public String jsGet_remotePortID() {
			return port.remotePortID;
		}
		
		public String jsGet_remoteLevelID() {
			return port.remoteLevelID;
		}

		public void jsSet_remoteEquipmentID(String remoteEquipmentID) throws RemoteException {
			// The clone keeps the old field values so modifyLookupAttributes can match the
			// registered entry. The port itself is then changed in place and sent as the
			// replacement.
			SystemPort oldPort = port.clonePort();
			port.remoteEquipmentID = remoteEquipmentID;
			updateServiceInfo(attributes.getAdmin(), new Entry[]{ oldPort }, new Entry[] { port });
		}
		
		public void jsSet_remotePortID(String remotePortID) throws RemoteException {
			SystemPort oldPort = port.clonePort();
			port.remotePortID = remotePortID;
			updateServiceInfo(attributes.getAdmin(), new Entry[]{ oldPort }, new Entry[] { port });
		}
		
		public void jsSet_remoteLevelID(String remoteLevelID) throws RemoteException {
			SystemPort oldPort = port.clonePort();
			port.remoteLevelID = remoteLevelID;
			updateServiceInfo(attributes.getAdmin(), new Entry[]{ oldPort }, new Entry[] { port });
		}
		
		/**
		* Looks up the remote equipment referenced by this port. Returns a JiniServiceItem or null
		* if it was not found.
		* <p>
		* @javascript
		* function:lookupRemote() : JiniServiceItem | null
		*/
		public Scriptable jsFunction_lookupRemote() {
			return lookupRemote(this, new ServiceItemFilter() {
				public boolean check(ServiceItem si) {
					Entry[] attributes = si.attributeSets;
					for (int i = 0; i < attributes.length; i++) {
						if (attributes[i] instanceof MirandaLongID) {
							String longId = ((MirandaLongID)attributes[i]).longId;
							// Only the first MirandaLongID in the candidate's attributes decides
							// the match. A service with no long ID is logged and rejected.
							return port.remoteEquipmentID.equals(longId);
						}
					}

					if (log.isDebugEnabled()) {
						log.debug("jsFunction_lookupRemote - no match for service: "+si.service);
					}
					
					return false;
				}
			});
		}
		
		public SystemPort getSystemPort() {
			return port;
		}
	}

	/**
	 * Takes the first match from the shared lookup cache, wrapped as a JiniServiceItem in the
	 * given scope, or returns null.
	 */
	static Scriptable lookupRemote(Scriptable scope, ServiceItemFilter filter) {
		ServiceItem item = LookupCacheManager.getCache().lookup(filter);
		if (item == null) {
			return null;
		}
		
		Context cx = Context.enter();
		try {
			JiniServiceItem jsi = (JiniServiceItem)cx.newObject(scope, "JiniServiceItem");
			jsi.init(item);
			return jsi;
		}
		finally {
			Context.exit();
		}
	}
	
	/**
	 * Runs asynchronously on the thread pool, so setters return before the change is applied. A
	 * RemoteException from the admin is only logged at debug level and never reaches the script.
	 */
	public static void updateServiceInfo(final JoinAdmin iAdmin, final Entry[] oldEntry, final Entry[] newEntry) {
		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					// Modifies the entry when the first old entry exists. Otherwise the new
					// entries are added, which covers attributes the service never had.
					if (oldEntry != null && oldEntry.length != 0 && oldEntry[0] != null) {
						iAdmin.modifyLookupAttributes(oldEntry, newEntry);
						log.debug("updateServiceInfo - ("+oldEntry[0]+", "+newEntry[0]+')');
					}
					else {
						iAdmin.addLookupAttributes(newEntry);
						log.debug("updateServiceInfo - ("+newEntry[0]+')');
					}
				}
				catch (RemoteException re) {
					log.debug("updateServiceInfo - remote exception", re); 
				}
			}
		},
		"JiniAttributes.updateServiceInfo"
		);
	}

}
