/*
 * Holds optional filter criteria for an event search and exposes them so a caller can match
 * attribute names to values by position. Each name constant array lines up index for index with
 * one getter that packs the current field values into an array of the same order. The getters
 * build a new array on every call, and each checks with an assert that its length still equals its
 * name array. Each filter field is public and nullable, so null values keep their slot in these
 * arrays.
 */
package com.briberia.icontrol.gsm.data;

public class EventQuery extends BaseQuery {

	private static final long serialVersionUID = 300;

	public static final String A_ALARM_URI = "alarmURI";
	public static final String A_ALARM_NAME = "alarmName";
	public static final String A_DEVICE_URI = "deviceURI";
	public static final String A_DEVICE_CLASS = "deviceClass";
	public static final String A_USER = "user";
	public static final String A_PATH = "groupPath";
	public static final String A_TEXT = "text";
	public static final String A_EXTRA_INFO = "extraInfo";
    public static final String A_TYPE = "type";
    public static final String A_OLD_STATE = "oldState";
    public static final String A_NEW_STATE = "newState";
    public static final String A_OLD_LATCH = "oldLatch";
    public static final String A_NEW_LATCH = "newLatch";
    public static final String A_OLD_ACK = "oldAck";
    public static final String A_NEW_ACK = "newAck";

    /**
     * Index-paired with getTextAttributeValues: position 0, "user", maps to the user field and
     * position 1, "extraInfo", maps to extraInfo.
     */
    public static final String[] TEXT_ATTRIBUTES = {A_USER, A_EXTRA_INFO};
    /**
     * The plural names come from suffixes, for example "alarmURI"+"s" gives "alarmURIs" and
     * "deviceClass"+"es" gives "deviceClasses", so each matches its array field name; the order
     * matches getTextAttributeArrays.
     */
    public static final String[] ARRAYS_TEXTS_ATTRIBUTES = {
            A_ALARM_URI+"s", A_ALARM_NAME+"s", A_DEVICE_URI+"s", A_DEVICE_CLASS+"es", A_PATH+"s", A_TEXT+"s"};
    /**
     * Holds the same six singular names in the same order, so index i names the event attribute
     * that the i-th plural array filters on.
     */
    public static final String[] ARRAYS_TEXTS_ATTRIBUTES_FOR_EVENT = {
            A_ALARM_URI, A_ALARM_NAME, A_DEVICE_URI, A_DEVICE_CLASS, A_PATH, A_TEXT};
	/**
	 * The order must match getIntegerAttributeValues; for example, index 3 "oldLatch" pairs with
	 * the oldLatch field.
	 */
	public static final String[] INTEGER_ATTRIBUTES = {A_TYPE, A_OLD_STATE, A_NEW_STATE, A_OLD_LATCH, A_NEW_LATCH, A_OLD_ACK, A_NEW_ACK};
    /**
     * Only the two state arrays are listed, so the types array and the scalar type filter have no
     * array entry and getIntegerAttributeArrays never returns them.
     */
    public static final String[] ARRAYS_INTEGERS_ATTRIBUTES = {A_OLD_STATE+"s", A_NEW_STATE+"s"};


	public Object id;
	public Long minTimestamp;
	public Long maxTimestamp;
	public String minTimeParameter;
	public String maxTimeParameter;
	public String[] alarmURIs;
	public String alarmURI;
	public String[] alarmNames;
	public String[] deviceURIs;
	public String[] deviceClasses;
	public String user;
	public String[] groupPaths;
	public String[] texts;
	public String extraInfo;
    public Integer type;
    public Integer[] types;
    public Integer oldState;
    public Integer newState;
    public Integer[] oldStates;
    public Integer[] newStates;
    public Integer oldLatch;
    public Integer newLatch;
    public Integer oldAck;
    public Integer newAck;
	public Integer oldMode;
	public Integer newMode;
    public Boolean stateChangeOnly;

	/**
	 * Nothing in this class reads this nested query apart from its getter and setter.
	 */
	public EventQuery eventQuery;
	public MetaDataQuery metaDataQuery;
	public String parentAlarm;
	public String [] subAlarms;

	/**
	 * Depends only on parentAlarm, so it returns true even when subAlarms is null or empty.
	 */
	public boolean isForSubAlarms() {
		return parentAlarm != null;
	}

    public  String[] getTextAttributeValues() {

        // A null field stays in its slot rather than being dropped, so index 1 always holds
        // extraInfo.
        String[] attributes = {user, extraInfo};
        // The check runs only when the JVM has assertions enabled; adding a field here without
        // adding its name to TEXT_ATTRIBUTES fails it.
        assert (attributes.length == TEXT_ATTRIBUTES.length);
        return attributes;
    }

    public String[][] getTextAttributeArrays() {
        // The outer array is new, but its elements are the field arrays themselves, so changing an
        // element changes this query's filter.
        String[][] attributes = {alarmURIs, alarmNames, deviceURIs, deviceClasses, groupPaths, texts};

        assert (attributes.length == ARRAYS_TEXTS_ATTRIBUTES.length);
        return attributes;
    }

	public Integer[] getIntegerAttributeValues() {
	    // Follows the same positional rule as getTextAttributeValues, with seven slots that line
	    // up with INTEGER_ATTRIBUTES.
	    Integer[] attributes = {type, oldState, newState, oldLatch, newLatch, oldAck, newAck};
	    assert (attributes.length == INTEGER_ATTRIBUTES.length);
	    return attributes;
	}

	public Integer[][] getIntegerAttributeArrays() {
	    // As with the text arrays, each element is the field array itself, not a copy.
	    Integer[][] attributes = {oldStates, newStates};
	    assert (attributes.length == ARRAYS_INTEGERS_ATTRIBUTES.length);
	    return attributes;
	}

	public Object getId() {
		return id;
	}

    public void setId(Object id) {
        this.id = id;
    }

    public Long getMinTimestamp() {
        return minTimestamp;
    }

    public void setMinTimestamp(Long minTimestamp) {
        this.minTimestamp = minTimestamp;
    }

    public Long getMaxTimestamp() {
        return maxTimestamp;
    }

    public void setMaxTimestamp(Long maxTimestamp) {
        this.maxTimestamp = maxTimestamp;
    }

    public String[] getDeviceURIs() {
        return deviceURIs;
	}

	public void setDeviceURI(String[] deviceURIs) {
		this.deviceURIs = deviceURIs;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String[] getTexts() {
		return texts;
	}

	public void setText(String[] texts) {
		this.texts = texts;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public Integer getOldState() {
		return oldState;
	}

	public void setOldState(Integer oldState) {
		this.oldState = oldState;
	}

	public Integer getNewState() {
		return newState;
	}

	public void setNewState(Integer newState) {
		this.newState = newState;
	}

    public Integer[] getOldStates() {
        return oldStates;
    }

    public void setOldStates(Integer[] oldStates) {
        this.oldStates = oldStates;
    }

    public Integer[] getNewStates() {
        return newStates;
    }

    public void setNewStates(Integer[] newStates) {
        this.newStates = newStates;
    }

    public Integer getOldLatch() {
		return oldLatch;
	}

	public void setOldLatch(Integer oldLatch) {
		this.oldLatch = oldLatch;
	}

	public Integer getNewLatch() {
		return newLatch;
	}

	public void setNewLatch(Integer newLatch) {
		this.newLatch = newLatch;
	}

	public Integer getOldAck() {
		return oldAck;
	}

	public void setOldAck(Integer oldAck) {
		this.oldAck = oldAck;
	}

	public Integer getNewAck() {
		return newAck;
	}

	public void setNewAck(Integer newAck) {
		this.newAck = newAck;
	}

	public Integer getOldMode() {
		return oldMode;
	}

	public void setOldMode(Integer oldMode) {
		this.oldMode = oldMode;
	}

	public Integer getNewMode() {
		return newMode;
	}

	public void setNewMode(Integer newMode) {
		this.newMode = newMode;
	}

    public EventQuery getEventQuery() {
        return eventQuery;
    }

    public void setEventQuery(EventQuery eventQuery) {
        this.eventQuery = eventQuery;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Despite its plural name, this stores one Integer in the scalar type field read by getType
     * and getIntegerAttributeValues; the types array is left unchanged.
     */
    public void setTypes(Integer types) {

        this.type = types;
    }

    public String[] getAlarmURIs() {
        return alarmURIs;
    }

    public void setAlarmURIs(String[] alarmURIs) {
        this.alarmURIs = alarmURIs;
    }

    public String[] getAlarmNames() {
        return alarmNames;
    }

    public void setAlarmNames(String[] alarmNames) {
        this.alarmNames = alarmNames;
    }

    public String[] getGroupPaths() {
        return groupPaths;
    }

    public void setGroupPaths(String[] groupPaths) {
        this.groupPaths = groupPaths;
    }
}
