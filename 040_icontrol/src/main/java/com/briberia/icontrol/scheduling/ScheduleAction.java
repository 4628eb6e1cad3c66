package com.briberia.icontrol.scheduling;

/**
 * The ScheduleAction interface defines the interface to implement by classes that actually implement
 * actions performed by the Scheduling Service.
 */
public interface ScheduleAction
{
	/**
	 * The 'type' property of the ScheduledEvent is used to give meaning to the action that will be
	 * executed by the described schedule event.
	 *
	 * @return the value that uniquely identifies the type of this action to the service.
	 */
	public String getType();

	/**
	 * The 'description' property is a quick summary of the action performed by the
	 * schedule event. The label is used by the scheduling services clients to describe the schedule
	 * events to the user.  Labels should be short and specific.
	 *
	 * @return the value describing the action.
	 * <br>Content, capitalization and punctuation of labels can vary but most commonly start with a
	 * capitalized word and end without a period.
 	 * <br> Examples:
	 *	<li>Save Data
	 *	<li>Manage Alarms
	 *	<li>save data
	 *	<li>manage alarms.
	*/
	public String getDescription();

	/**
	 * Invoked by the Scheduling Service to perform the action described by this ScheduleAction.
	 *
	 * @throws Exception if there was a problem invoking the action
	 */
	public void execute() throws Exception;

	/**
	 * Returns the value to assign to a schedule action 'owner' property. The owner
	 * property can be used by the clients to pass arbitrary data to the Scheduling Service.
	 * <br>The Scheduling Service treats the owner property value of a schedule action as
	 * an OPAQUE object: the Scheduling Service does not interpret the property, but rather
	 * simply stores and retrieves it.
	 *
	 * @return the owner of this schedule action
	 */
	public Object getOwner();

	/**
	 * Set the value to assign to a schedule action "owner" property. The owner property can
	 * be used by this API's clients to pass arbitrary data to the scheduling service.
	 * <br>The Scheduling Service treats the owner property value as an OPAQUE object: the
	 * scheduling service does not interpret the property but rather simply stores and retrieves
	 * it.
	 *
	 * @param owner the owner of this schedule action
	 */
	public void setOwner(Object owner);

	/**
	 * @return the action run before this one (a grace period), or null.
	 */
	public ScheduleAction getPreAction();

	/**
	 * @return the action run after this one (a grace period), or null.
	 */
	public ScheduleAction getPostAction();

	/**
	 * @return the offset in milliseconds of this action from the time it is scheduled for.
	 */
	public long getTimeOffset();
}
