package com.briberia.icontrol.gsm.server.scheduling;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.scheduling.AbstractScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.util.SchedulingUtils;

import java.io.Serializable;
import java.security.Principal;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * An abstract action based on the dispatch of {@link Alarm alarms}.
 * <p>
 * Subclasses are responsible for encoding/processing the action's
 * data and properly identifying the event types generated.
 */
public abstract class AlarmScheduleAction extends AbstractScheduleAction implements Serializable
{
    private static final long serialVersionUID = 330l;

    private static final Logger log = Logger.getLogger(AlarmScheduleAction.class);
    
    /**
     * Runs once at class load; these marks hold only in the loading thread's group, so the
     * getters of gsm and path carry @Transient as well.
     */
    static
    {
        SchedulingUtils.setPropertyDescriptorValue(AlarmScheduleAction.class, new String[] {"gsm"}, "transient", Boolean.TRUE);
        SchedulingUtils.setPropertyDescriptorValue(AlarmDescriptorImpl.class, new String[] {"path"}, "transient", Boolean.TRUE);
    }

    
    /**
     * Not serialized, so it is null after deserialization until setGsm is called; execute fails
     * validation until then.
     */
    private transient GSMServer gsm;
    private AlarmDescriptor[] alarmDescriptors;
    /**
     * Only stored and returned; nothing in this class reads it.
     */
    private long timeOffset;

    /**
     * Not serialized, so a deserialized action has no listener until one is set again.
     */
    private transient ScheduleExecutionListener executionListener;
    
    /**
     * Serialized with the action, so any payload must itself be Serializable or serializing the
     * action fails.
     */
    private Object payload;

    /**
     * Creates an unconfigured instance.
     */
    public AlarmScheduleAction()
    {
        // Leaves gsm and descriptors null; execute rejects the action until both are set.
        this(null, null);
    }

    /**
     * Constructor.
     * 
     * @param gsm the {@link GSMServer gsmserver} to use as event dispatcher
     * at execution time.
     * @param descs a list of {@link AlarmDescriptor alarm descriptors}
     * defining which alarms/devices should the action command.
     */
    public AlarmScheduleAction(GSMServer gsm, AlarmDescriptor[] descs)
    {
        this.gsm = gsm;
        this.alarmDescriptors = descs;
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.scheduling.ScheduleAction#execute()
     */
    public final void execute()
        throws Exception
    {
        // Listeners are told before validation, so scheduleExecuting also fires for runs that then
        // fail.
        fireExecuting();

        try
        {        
            // consistency check
            try
            {
                // Checked before dispatch, so doExecute can rely on a non-null gsm and descriptor
                // array.
                validateFieldInitialization();
            } catch (Exception x)
            {
                // The failure is reported as an event and then rethrown. If logEvent itself
                // throws, that exception replaces the original one.
                logEvent(AlarmSchedulingUtils.INFO_INVALID_DATA, x);
                throw x;
            }
            
            try
            {
                doExecute();
            } catch (Exception x)
            {
                logEvent(AlarmSchedulingUtils.INFO_EXEC_FAILURE, x);
                throw x;
            }
            
            // A failure to report success is only logged, so a dispatch that worked is never
            // turned into a failed run.
            try
            {
                logEvent(AlarmSchedulingUtils.INFO_EXEC_SUCCESS, null);
            } catch (Exception x)
            {
                log.error("execute - failed to log event: " + this, x);
            }
            
        } catch (Exception x)
        {
            // Rethrown unchanged. Any failure skips fireExecuted, so scheduleExecuted only follows
            // a successful run.
            throw x;
        }

        fireExecuted();
    }

    protected void fireExecuting()
    {
        // Listener exceptions are logged and swallowed so they cannot abort or fail the execution.
        try
        {
            ScheduleExecutionListener lis = getExecutionListener();
            if (lis != null)
                lis.scheduleExecuting(this);
        } catch (Exception x)
        {
            log.warn("fireExecuting - ", x);
        }
    }
    
    protected void fireExecuted()
    {
        try
        {
            ScheduleExecutionListener lis = getExecutionListener();
            if (lis != null)
                lis.scheduleExecuted(this);
        } catch (Exception x)
        {
            log.warn("fireExecuted - ", x);
        }
    }
    
    /** Implements the (actual) dispatch operation of the action.
     * <p>
     * Implementations should retrieve the set of {@link #getAlarmDescriptors() alarm descriptors}
     * defining the dispatch and devise from the specific parameters of the action subclasses
     * the {@link Alarm alarms} to dispatch with the {@link #gsm}.
     * <p>
     * In case of failure, an exception should be immediately thrown (and is treated
     * as a failure to execute the action).
     * 
     * @throws Exception in case of failure to dispatch the alarms.
     */
    protected abstract void doExecute() throws Exception;

    @java.beans.Transient
    public GSMServer getGsm()
    {
        return gsm;
    }
    
    public void setGsm(GSMServer gsm)
    {
        this.gsm = gsm;
    }

   
    /**
     * @return the list of {@link AlarmDescriptor} defining the dispatch target devices
     * for this action or <code>null</code> if not defined.
     */
    public AlarmDescriptor[] getAlarmDescriptors()
    {
        return alarmDescriptors;
    }

    /**
     * Sets the list of {@link AlarmDescriptor} defining the dispatch target devices
     * for this action.
     * @param descs the list of alarm descriptors defining the {@link #doExecute() dispatch}
     * target devices.
     */
    public synchronized void setAlarmDescriptors(AlarmDescriptor[] descs)
    {
        this.alarmDescriptors = descs;
    }
    
    /**
     * @return the time offset of this action.
     */
    public long getTimeOffset()
    {
        return timeOffset;
    }
    
    /**
     * Sets the time offset of this action.
     * @param value the time offset.
     */
    public void setTimeOffset(long value)
    {
        this.timeOffset = value;
    }

    /**
     * @return the action's principal for permission checks (or <code>null</code> for none).
     */
    protected Principal getPrincipal()
    {
        // Only a ScheduleEntry owner supplies a principal; any other owner, or none, gives null.
        Object owner = super.getOwner();
        if (owner instanceof ScheduleEntry)
            return ((ScheduleEntry)owner).getPrincipal();
        else
        {
            if (log.isDebugEnabled())
                log.debug("getPrincipal - no principal for action: " + this);
            return null;
        }
    }
    
    /**
     * Both fields are required. An empty descriptor array still passes and leads to an empty
     * dispatch.
     */
    private void validateFieldInitialization()
    {
        if (gsm==null)
            throw new IllegalStateException("GSM is undefined");
        if (alarmDescriptors==null)
            throw new IllegalStateException("alarm descriptor is undefined");
    }
    
    protected void logEvent(int infoType, Exception error) throws Exception
    {
        // With no gsm, such as when validation failed for that reason, the event only goes to the
        // local log.
        if (gsm==null)
        {
            log.error("logEvent - no gsm to log - " + infoType + " - " + error);
            return;
        }
        
        AlarmImpl event = createLogEvent(infoType, error);
        // Each outcome is dispatched as its own one-alarm batch.
        gsm.dispatchAlarms(new AlarmImpl[] {event});
    }
    
    protected AlarmImpl createLogEvent(int infoType, Exception error)
    {
        if (error!=null)
            log.warn("createLogEvent - " + infoType + " - " + "error: " + error);
        else
            log.debug("createLogEvent - " + infoType);
        
        String text = AlarmSchedulingUtils.createEventText(this, infoType);
        // The event is filed under the scheduler's own descriptor for the owning entry, not under
        // the action's target devices.
        AlarmDescriptor desc = AlarmSchedulingUtils.getEventDescriptor(gsm, getOwner());
        AlarmImpl event = new AlarmImpl(desc, text, System.currentTimeMillis());
        event.setPrincipal(getPrincipal());
        return event;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // ArrayUtils.toString renders a null descriptor array as "{}", so this is safe to call on
        // an unconfigured action.
        return getDescription()+"<" + ArrayUtils.toString(getAlarmDescriptors()) + ">";
    }

    /**
     * @return the action's {@link #setExecutionListener(ScheduleExecutionListener) execution listener}
     */
    public ScheduleExecutionListener getExecutionListener()
    {
        return executionListener;
    }
    
    /**
     * @param listener an optional listener for the schedule's execution states.
     */
    public synchronized void setExecutionListener(ScheduleExecutionListener listener)
    {
        this.executionListener = listener;
    }
    
    /**
     * @return a user defined data.
     */
    public Object getPayload()
    {
        return payload;
    }
    
    /**
     * @param payload a user defined data.
     */
    public synchronized void setPayload(Object payload)
    {
        this.payload = payload;
    }
}
