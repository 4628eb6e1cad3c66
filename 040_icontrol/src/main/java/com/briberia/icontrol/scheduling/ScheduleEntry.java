/*
 * Holds one scheduled job: its identity, the primary action and an optional peer action, timing
 * (start date, recurrence days and end, duration) and execution bookkeeping (state, timestamp,
 * in-progress flag). Setters other than setTimestamp and setClientProperty synchronize on the
 * entry, while getters read without locking. isSchedulable combines enabled, state, dual-action,
 * expiry and processed checks. isExpired derives an end time from the recurrence end or start date
 * plus duration. Equality and hashing use the id when one is set.
 */
package com.briberia.icontrol.scheduling;

import java.io.Serializable;
import java.security.Principal;
import java.util.Date;
import java.util.HashMap;

/**
 * The ScheduleEntry class represents a scheduled entry. Each scheduled entry performs a specific
 * action at a programmed start time and for a specified duration.
 */
public class ScheduleEntry implements Serializable, Cloneable
{
	private static final long serialVersionUID = 320;

	private Object id;
	private String name;
	private Principal principal;
	private Object[] subjects;
	private Object customData;

	private int[] days;
	private Date startDate;
	private Date recurrenceEnd;

	private int state = ExecutionState.UNDEFINED;
	private long timestamp;
	private boolean enabled = true;
	private boolean managed = true;
	private boolean hidden = false;
	private boolean inProgress;

	private ScheduleAction action;
	private ScheduleAction peerAction;

	/**
	 * Values of -1 and below mean not duration based; 0 and Long.MAX_VALUE count as duration based
	 * but not finite. The default 0 therefore means the entry never expires.
	 */
	private long duration;

	/**
	 * Writes lock on this map, but getClientProperty reads it without a lock.
	 */
	private final HashMap clientPropertyMap = new HashMap();

	public ScheduleEntry()
	{
		this(null);
	}

	public ScheduleEntry(ScheduleAction action)
	{
		this.action = action;
	}

    /**
     * Object.clone copies fields shallowly, so the clone shares this map, the days array, the
     * dates and the actions with the original.
     */
    public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public Object[] getSubjects()
	{
		return subjects;
	}

	public synchronized void setSubjects(Object[] subjects)
	{
		this.subjects = subjects;
	}

	public Object getId()
	{
		return id;
	}

	public synchronized void setId(Object id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public synchronized void setName(String name)
	{
		this.name = name;
	}

	public Principal getPrincipal()
	{
		return principal;
	}

	public synchronized void setPrincipal(Principal principal)
	{
		this.principal = principal;
	}

	public int[] getDays()
	{
		// A null days array is replaced by an empty one and stored, so callers never receive null.
		if (days == null)
			days = new int[0];

		return days;
	}

	public synchronized void setDays(int[] days)
	{
		this.days = days;
	}

	public Date getStartDate()
	{
		return startDate;
	}

	public synchronized void setStartDate(Date startDate)
	{
		this.startDate = startDate;
	}

	public Date getRecurrenceEnd()
	{
		return recurrenceEnd;
	}

	public synchronized void setRecurrenceEnd(Date end)
	{
		this.recurrenceEnd = end;
	}

	public Object getCustomData()
	{
		return customData;
	}

	public synchronized void setCustomData(Object customData)
	{
		this.customData = customData;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public synchronized void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isRecurrent()
	{
		// Reads the field directly; both null and empty days mean a one-time entry.
		return (days != null && days.length > 0);
	}

	public ScheduleAction getAction()
	{
		return action;
	}

	public synchronized void setAction(ScheduleAction action)
	{
		this.action = action;
	}

	public ScheduleAction getPeerAction()
	{
		return peerAction;
	}

	public synchronized void setPeerAction(ScheduleAction peerAction)
	{
		this.peerAction = peerAction;
	}

	public long getDuration()
	{
		return duration;
	}

	public synchronized void setDuration(long duration)
	{
		this.duration = duration;
	}

	public int getState()
	{
		return state;
	}

	public synchronized void setState(int state)
	{
		this.state = state;
	}

	public long getTimestamp()
	{
		return timestamp;
	}

	public void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	public boolean isInProgress()
	{
		return inProgress;
	}

	public synchronized void setInProgress(boolean value)
	{
		this.inProgress = value;
	}

	public boolean isManaged()
	{
		return this.managed;
	}

	public synchronized void setManaged(boolean managed)
	{
		this.managed = managed;
	}

	public boolean isHidden()
	{
		return hidden;
	}

	public synchronized void setHidden(boolean hidden)
	{
		this.hidden = hidden;
	}

	public Object getClientProperty(Object key)
	{
		return clientPropertyMap.get(key);
	}

	public void setClientProperty(Object key, Object value)
	{
		synchronized(clientPropertyMap) {
			clientPropertyMap.put(key, value);
		}
	}

	public boolean isDualAction()
	{
		return (peerAction != null);
	}

	public boolean isDurationBased()
	{
		return (getDuration() > -1l);
	}

	public boolean isDurationFinite()
	{
		long d = getDuration();
		// For example, 0 is not finite, and neither is Long.MAX_VALUE; 60000 is finite.
		return (d > 0 && d < Long.MAX_VALUE);
	}

	public boolean isExpired()
	{
		return isExpired(System.currentTimeMillis());
	}

	public boolean isExpired(long timeReference)
	{
		long endTime;
		Date endDate;

		if(isRecurrent())
		{
			endDate = getRecurrenceEnd();
		}
		else
		{
			endDate = getStartDate();
		}

		// Example: a one-time entry that starts at 1000 with duration 500 ends at 1500. With
		// duration 0 the end time becomes Long.MAX_VALUE.
		if (endDate == null || (isDurationBased() && !isDurationFinite()))
		{
			endTime = Long.MAX_VALUE;
		}
		else
		{
			endTime = endDate.getTime() + getDuration();
		}

		// The comparison is strict, so at exactly the end time the entry is not yet expired.
		return (endTime < timeReference);
	}

	public boolean isProcessed()
	{
		return ExecutionState.isProcessedState(getState());
	}

	public boolean isSchedulable()
	{
		// Traced: a dual-action entry is schedulable only while not expired. A single-action entry
		// is schedulable unless it is both processed and expired. Disabled or IGNORED entries
		// never are.
		if(isEnabled() && getState() != ExecutionState.IGNORED)
		{
			if(!isDualAction() || !isExpired())
			{
			    return (!isProcessed() || !isExpired());
			}
		}

		return false;
	}

	public boolean equals(Object obj)
	{
		// With a null id, equality falls back to identity, matching a hashCode of 0.
		if (obj instanceof ScheduleEntry && id != null)
		{
			ScheduleEntry other = (ScheduleEntry) obj;
			return id.equals(other.getId());
		}

		return super.equals(obj);
	}

	public int hashCode()
	{
		return (id == null ? 0 : id.hashCode());
	}

	public String toString()
	{
		// Produces name@id(description), for example Backup@7(Save Data); an unset name prints as
		// null, and a missing action gives empty parentheses.
		StringBuffer buf = new StringBuffer(String.valueOf(getName()));
		ScheduleAction scheduleAction = getAction();
		String op = scheduleAction != null ? scheduleAction.getDescription() : "";

		buf.append('@').append(getId()).append('(').append(op).append(')');
		return buf.toString();
	}
}
