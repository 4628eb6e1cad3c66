/*
 * Records one alarm state change as a persistable entity keyed by an EventPK of timestamp and
 * alarm URI, with before and after values for state, latch, acknowledgement and mode. Events link
 * to each other through cause and effect sets, which addCause keeps in both directions, and
 * getRootCauses and getAllCauses walk those links back along the chain. Identity, hashing and
 * ordering all come from the key, so changing the timestamp or alarm URI changes how an event
 * behaves in sets and sorted collections.
 */
package com.briberia.icontrol.gsm.data;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang.builder.ToStringBuilder;

/** Each Event is uniquely defined by its EventPK : field "pk"  */  
public class Event extends EntityImpl {
	private static final long serialVersionUID = 330L;

    /** "Primary Key" electing unique records */
	private EventPK pk;

	/** Name of the alarm */ 
    private String alarmName;
    /** URI of the device, stored as a string. */
    private String deviceURI;
	/** Category of Event */
    private int type;
	/** User who set alarm if any; could be null */
    private String user;
	/** Action Group ( configured for alarm ) */
    private String groupPath;
	/** GSMStatus of alarm */
    private int oldState, newState;
	/** LatchedStatus of alarm */    
    private int oldLatch, newLatch;
	/** AckStatus of alarm */
    private int oldAck, newAck;
	/** Mode of alarm */
    private int oldMode, newMode;
    private long timecode;
	/** Text of alarm that caused Event */ 
    private String text;
	/** Extra alarm text, if any; Nullable field. */
	private String extraInfo;
    /** GSM alarm timestamp. */
    private long gsmTimestamp;

	/** Custom data set at runtime; Nullable field. */
	private Object customData;
		
	/** Set of parent events which caused this event. */
	private Set causes;
	
	/** Set of child events caused by this event. */
	private Set effects;

	/** Calculated field */
    private DeviceInfo deviceInfo;
	
	public Event(long timestamp, String alarmURI, String alarmName, String deviceURI, int type, String user, String groupPath, 
			int oldGSMstatus, int newGSMstatus, int oldLatchStatus, int newLatchStatus, int oldAckStatus, int newAckStatus, int oldMode, int newMode,
			long timecode, String text, String extraInfo, long gsmTimestamp) {
		
		// The timestamp and alarm URI go into a new key rather than into separate fields; every
		// other argument passes through its setter.
		setPk(new EventPK(timestamp, alarmURI));
		setDeviceURI( deviceURI);
		setAlarmName(alarmName);
		setType(type);
		setUser(user);
		setGroupPath(groupPath);
		setOldState(oldGSMstatus);
		setNewState(newGSMstatus);
		setOldLatch(oldLatchStatus);
		setNewLatch( newLatchStatus);
		setOldAck(oldAckStatus);
		setNewAck(newAckStatus);
		setOldMode(oldMode);
		setNewMode(newMode);
		setTimecode(timecode);
		setText(text);
		setExtraInfo(extraInfo);
		setGsmTimestamp(gsmTimestamp);
	}
    public Event() {
    	// Starts with a key of timestamp 0 and a null URI, which never equals another event's key
    	// until a URI is set.
    	this(0, null);
    }
    
    public Event(long timestamp, String alarmURI) {
        this( new EventPK(timestamp, alarmURI));
    }
    
    /**
     * A null key is allowed here; it stays null until a timestamp or URI accessor creates a
     * default one through getPkCreate.
     */
    public Event(EventPK pk) {
        setPk(pk);
    }
    /**
     * Creates a key of timestamp 0 and a null URI on first need, so the timestamp and URI
     * accessors never see a null key, and even a getter may install one.
     */
    protected EventPK getPkCreate() {
    	if (getPk()==null)
            setPk(new EventPK(0, null));
        return getPk(); 
    }
    
    public EventPK getPk() {
        return this.pk;
    }
    protected synchronized void setPk(EventPK pk) {
        this.pk = pk;
    }
  
    public long getTimestamp() {
        return this.getPkCreate().getTimestamp();
    }
    public void setTimestamp(long timestamp) {
        this.getPkCreate().setTimestamp(timestamp);
    }
    
    public String getAlarmURI() {
        return this.getPkCreate().getAlarmURI();
    }
    public void setAlarmURI(String alarmURI) {
        this.getPkCreate().setAlarmURI(alarmURI);
    }
    
    public String getDeviceURI() {
        return this.deviceURI;
    }
    public void setDeviceURI(String deviceURI) {
        this.deviceURI = deviceURI;
    }
    public String getAlarmName() {
        return this.alarmName;
    }
    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }
    
    public int getType() {
        return this.type;
    }
    public void setType(int type) {
        this.type = type;
    }
    
    public String getUser() {
        return this.user;
    }
    public void setUser(String user) {
        this.user = user;
    }
    public String getGroupPath() {
        return this.groupPath;
    }  
    public void setGroupPath(String groupPath) {
        this.groupPath = groupPath;
    }
    public int getOldState() {
        return oldState;
    }    
    public void setOldState(int value) {
        oldState = value;
    }
    public int getNewState() {
        return newState;
    }    
    public void setNewState(int value) {
        newState = value;
    }
    public int getOldLatch() {
        return oldLatch;
    }    
    public void setOldLatch(int value) {
        oldLatch = value;
    }
    public int getNewLatch() {
        return newLatch;
    }
    public void setNewLatch(int value) {
        newLatch = value;
    }
    public int getOldAck() {
        return oldAck;
    }
    public void setOldAck(int value) {
        oldAck = value;
    }
    public int getNewAck() {
        return newAck;
    }
    public void setNewAck(int value) {
        newAck = value;
    }
    public int getOldMode() {
        return this.oldMode;
    }
    public void setOldMode(int oldMode) {
        this.oldMode = oldMode;
    }
    public int getNewMode() {
        return newMode;
    }
    public void setNewMode(int newMode) {
        this.newMode = newMode;
    }
    public long getTimecode() {
        return timecode;
    }    
    public void setTimecode(long timecode) {
        this.timecode = timecode;
    }
    public String getText() {
        return text;
    }    
    public void setText(String text) {
        this.text = text;
    }
    public String getExtraInfo() {
        return extraInfo;
    }
    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * @return the gsmTimestamp
     */
    public long getGsmTimestamp() {
        return this.gsmTimestamp;
    }
    /**
     * @param gsmTimestamp the gsmTimestamp to set
     */
    public void setGsmTimestamp(long gsmTimestamp) {
        this.gsmTimestamp = gsmTimestamp;
    }
	/**
	 * @return Returns the customData.
	 */
    public Object getCustomData() {
		return customData;
	}

	/**
	 * @param customData The customData to set.
	 */
	public void setCustomData(Object customData) {
		this.customData = customData;
	}
	
	
	/**
	 * Created lazily and returned live, so callers and addCause add to the stored set directly.
	 */
	public Set getCauses() {
		if (causes==null) {
			causes = new HashSet();
		}
		return causes;
	}
	private void setCauses(Set causes) {
		this.causes = causes;
	}
	
	public Set getEffects() {
		if (effects==null) {
			effects = new HashSet();
		}
		return effects;
	}
	private void setEffects(Set effects) {
		this.effects = effects;
	}
	
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Links both directions at once: e joins this event's causes and this event joins e's effects,
	 * and a null cause is ignored. Only e's monitor is held, not this event's.
	 */
	public void addCause(Event e) {
		if (e!=null)
			synchronized (e) {
				this.getCauses().add(e);
				e.getEffects().add(this);
			}
	}
	
	/** True when this event has no causes */ 
	public boolean isRootCause() {
		// Checks the field rather than calling getCauses, so the test does not create an empty
		// set.
		return causes==null || causes.isEmpty();
	}
	
	/**
	 * An event with no causes is its own root. Otherwise each cause that is a root is kept and
	 * every other cause is expanded recursively; for example, if A caused B and B caused C,
	 * C.getRootCauses() yields {A}.
	 */
	public Set getRootCauses() {
		HashSet results = new HashSet();
		if ( isRootCause()) {
			results.add(this);
		}
		else {
			Iterator iter = getCauses().iterator();
			while (iter.hasNext()){
				Event e = (Event)iter.next();
				if (e.isRootCause())
					results.add(e);
				else
					results.addAll( e.getRootCauses());
			}
		}
		return results;
	}
	
	/** Gets all causes recursively */
	public Set getAllCauses() { 
		// Unlike getRootCauses, this includes every ancestor but never the event itself; for the
		// chain A to B to C, C.getAllCauses() yields {A, B}.
		Set c_set = getCauses();
		Set results = new HashSet();
		
		Iterator iter = c_set.iterator();
		while (iter.hasNext()) {
			Event e = (Event)iter.next();
			results.add(e);
			if (!e.isRootCause())
				results.addAll( e.getAllCauses());
		}
		return results;
	}

	// For Object
	public String toString() {
		// Lists the key and scalar fields only; gsmTimestamp, customData, deviceInfo and the cause
		// and effect sets are left out.
		return new ToStringBuilder(this)
		.append( "pk", getPk())
		.append("alarmName", alarmName)
		.append("deviceURI", deviceURI)
		.append("type", type)
		.append("user", user)
		.append("groupPath", groupPath)
		.append("oldState", oldState)
		.append("newState", newState)
		.append("oldLatch", oldLatch)
		.append("newLatch", newLatch)
		.append("oldAck", oldAck)
		.append("newAck", newAck)
		.append("oldMode", oldMode)
		.append("newMode", newMode)
		.append("timecode", timecode)
		.append("text", text)
		.append("extraInfo", extraInfo)
		.toString();
	}

	
	
	// for Entity
    public Serializable getKey() {
        return getPk();
    }
	
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// Uses instanceof rather than EntityImpl's exact class check, so subclasses of Event
		// compare equal by key alone; an event with a null key equals only itself.
		if ( !(other instanceof Event)) {
			return false;
		}
		    
        Serializable key = getKey();
        if (key==null) { return false; }
        return key.equals(((Event) other).getKey());
	}
	
	public int hashCode() {
        // Unlike EntityImpl's hash, this one is not cached and follows the current key. An event
        // placed in a HashSet, such as another event's causes, must not have its timestamp or URI
        // changed afterwards. Returns 0 when there is no key.
        Serializable key = getKey();
        if (key==null) {
            return 0;
        }
        return key.hashCode();
    }
	
	// For Comparable
	public int compareTo(Object o) {
		// An event with no key sorts before any other; otherwise the keys decide. The argument
		// must be an Event, or a ClassCastException follows.
		EventPK key = this.getPk();
		if ( key==null)
			return -1;
		else
			return key.compareTo( ((Event)o).getPk());
	}
	
}
