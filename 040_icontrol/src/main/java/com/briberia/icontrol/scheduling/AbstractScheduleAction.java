package com.briberia.icontrol.scheduling;

import com.briberia.icontrol.scheduling.util.SchedulingUtils;

/**
 * The AbstractScheduleAction class is a convenience class providing a reusable default implementation
 * of the ScheduleAction interface, except for the <code>execute</code>, <code>getType</code> and
 * <code>getDescription</code> methods.
 *
 */
public abstract class AbstractScheduleAction implements ScheduleAction
{
	private static final long serialVersionUID = 320;
	/**
	 * Transient, so the owner is not serialized and is null after deserialization.
	 */
	private transient Object owner;

	private ScheduleAction preAction;

	private ScheduleAction postAction;

	private long timeOffset;

	@java.beans.Transient
	public Object getOwner()
	{
		return owner;
	}

	public void setOwner(Object owner)
	{
		this.owner = owner;
	}

	static
	{
		// Tags the 'owner' bean property as transient, matching the transient field, in the loading
		// thread's group only; getOwner carries @Transient for every group.
		SchedulingUtils.setPropertyDescriptorValue(AbstractScheduleAction.class, new String[]{"owner"}, "transient", Boolean.TRUE);
	}

	public ScheduleAction getPreAction()
	{
		return preAction;
	}

	public void setPreAction(ScheduleAction preAction)
	{
		this.preAction = preAction;
	}

	public ScheduleAction getPostAction()
	{
		return postAction;
	}

	public void setPostAction(ScheduleAction postAction)
	{
		this.postAction = postAction;
	}

	public long getTimeOffset()
	{
		return timeOffset;
	}

	public void setTimeOffset(long timeOffset)
	{
		this.timeOffset = timeOffset;
	}
}
