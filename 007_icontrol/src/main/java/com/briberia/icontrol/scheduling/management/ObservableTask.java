package com.briberia.icontrol.scheduling.management;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.core.SchedulerTask;

import java.util.EventListener;

import org.apache.log4j.Logger;

/**
 * Bridge between SchedulerTask and ScheduleAction, provides additional schedule life-cycle meta data
 * 
 * @see com.briberia.icontrol.scheduling.management.ScheduleManager
 */

public class ObservableTask extends SchedulerTask
{
    /**
     * Each task reports status changes and its end to the observers registered here; the manager
     * uses this to track entry state and remove finished tasks.
     */
    private static final Logger log = Logger.getLogger(ObservableTask.class);
    private final EventListenerList observers = new EventListenerList();
    private final ScheduleAction action;
    /**
     * A non-null parent marks this as a pre or post sub task. The manager ignores status events
     * from sub tasks.
     */
    private final ObservableTask parentTask;
    private boolean peer;
    private ObservableTask preTask;
    private ObservableTask postTask;
    /**
     * Set once the action has run, whether it succeeded or threw, and never cleared. abortSubTasks
     * reads it on the pre task to decide whether the post action must still run.
     */
    private boolean executed;
    private Throwable error;
    

    /**
     * Creates a standalone task instance
     * @param action the task's action
     * @param owner the owner of this task
     */

    public ObservableTask(ScheduleAction action, ScheduleEntry owner)
    {
        this(action, owner, null, false);
    }

    /**
     * Constructs a sub task instance
     * @param action the task's action
     * @param owner the owner of this task
     * @param parent the parent task (or null if standalone task)
     */

    public ObservableTask(ScheduleAction action, ScheduleEntry owner, ObservableTask parent)
    {
        this(action, owner, parent, false);
    }

    /**
     * Constructs a task instance
     * @param action the task's action
     * @param owner the owner of this task
     * @param parent the parent task (or null if standalone task)
     * @param peer true if this task carries the peer action
     */

    public ObservableTask(ScheduleAction action, ScheduleEntry owner, ObservableTask parent, boolean peer)
    {
        // This check runs only when assertions are enabled. getOwner, setOwner and toString all
        // dereference the action.
        assert action != null;

        this.action     = action;
        this.parentTask = parent;
        
        // The owner lives on the action, not on this task, so it must be set after the action
        // field is assigned.
        setOwner(owner);
        setPeer(peer);
    }

    public ScheduleAction getAction()
    {
        return action;
    }

    /**
     * Execute action and fire execution status.
     */

    protected synchronized void doAction()
    {
        // A cancelled task neither runs its action nor fires a status.
        if (isCancelled())
        {
            if (log.isDebugEnabled()) log.debug("doAction - already cancelled: " + this);
            return;
        }
        
        // reset error on start of action
        setError(null);

        if (log.isDebugEnabled()) log.debug("doAction - " + this);

        // execute the action
        try
        {
            // Every Throwable is caught, including Errors, so a failing action becomes status 3
            // instead of leaving this method without an event.
            action.execute();
        }
        catch(Throwable x)
        {
            log.warn("doAction - failed", x);
            setError(x);
        }

        // Set even when the action failed, so a failed pre action still counts as executed for
        // abortSubTasks.
        executed = true;

        // 3 = error, 2 = done
        int status = getError() != null ? 3 : 2;

        // fire event
        fireTaskExecutionStatus(status);
    }

    public boolean isExecuted()
    {
        return executed;
    }
        
    /**
     * Abort execution by cancelling and carrying out any post action
     * and perform the same for any/all sub-tasks
     */

    public synchronized boolean abort()
    {
        if (log.isDebugEnabled()) log.debug("abort - " + this);

        boolean result = true;

        // An already cancelled task returns true and fires nothing, so status 4 is fired at most
        // once per task.
        if (!isCancelled())
        {
            // cancel sub-tasks
            abortSubTasks();
            
            // Sub tasks are handled before this task is cancelled and before status 4 fires. The
            // manager's observer destroys the task on status 4, which clears its owner.
            result = super.cancel();
            
            // fire event (4 = aborted)
            fireTaskExecutionStatus(4);
        }
        
        return result;
    }
    
    /**
     * Carry out post action for pre-task if necessary
     */
    
    private void abortSubTasks()
    {
        if (log.isDebugEnabled()) log.debug("abortSubTasks - " + this);
                
        // get pre-task (if it exists)
        ObservableTask pre = getPreTask();
        // Without a pre task nothing is done, even if a post task exists.
        if (pre != null)
        {
            // synchronize on pre-task
            synchronized(pre)
            {
                // if pre-task executed
                if (pre.isExecuted())
                {
                    // get post-task (if it exists)
                    ObservableTask post = getPostTask();
                    // The post action runs only if the pre action has executed, so an aborted
                    // schedule still completes a pre/post pair that was begun. The post task is
                    // then aborted so its own scheduled run is dropped.
                    if (post != null)
                    {
                        // do post-task, it may have already executed
                        synchronized(post)
                        {
                            post.doAction();
                        }
                        
                        post.abort();
                    }
                }
            }

            // The pre task is aborted whether or not it ran.
            pre.abort();
        }
    }
    
    /**
     * Cancel execution if not already cancelled, no status change
     */
    
    public synchronized boolean cancel()
    {
        if (log.isDebugEnabled()) log.debug("cancel - " + this);

        boolean result = true;

        if (!isCancelled())
        {
            result = super.cancel();
            // Cancelling fires taskEnded instead of a status, so the manager removes the task
            // without changing the entry state.
            fireTaskEnded();
        }
        
        return result;
    }

    /**
     * Cancel execution and clear reference to owner
     */
    
    public synchronized void destroy()
    {
        if (log.isDebugEnabled()) log.debug("destroy - " + this);
        
        // This calls the superclass cancel directly. This class's cancel would fire taskEnded and
        // re-enter the observer that calls destroy.
        if (!super.isCancelled()) super.cancel(); // aggressive cancel
        
        // uncouple reference to owner
        setOwner(null);
    }

    public void addObserver(TaskObserver o)    
    {
        observers.add(TaskObserver.class, o);
    }

    public void removeObserver(TaskObserver o)    
    {
        observers.remove(TaskObserver.class, o);
    }

    protected void fireTaskExecutionStatus(final int status)    
    {
        EventListenerList.Callback callback = 
            new EventListenerList.Callback()
            {
                public void invoke(EventListener listener)
                {
                    ((TaskObserver)listener).taskExecutionChanged(ObservableTask.this, status);
                }
            };
            
        observers.fireEvent(TaskObserver.class, callback);
    }

    protected void fireTaskEnded()    
    {
        EventListenerList.Callback callback = 
            new EventListenerList.Callback()
            {
                public void invoke(EventListener listener)
                {
                    ((TaskObserver)listener).taskEnded(ObservableTask.this);
                }
            };
            
        observers.fireEvent(TaskObserver.class, callback);
    }
    
    public ScheduleEntry getOwner()    
    {
        // Returns null after destroy, because destroy clears the owner on the action.
        return (ScheduleEntry)getAction().getOwner();
    }
    
    public void setOwner(ScheduleEntry owner)    
    {
        getAction().setOwner(owner);
    }

    public boolean isPeer()    
    {
        return peer;
    }
    
    public void setPeer(boolean peer)    
    {
        this.peer = peer;
    }

    public Throwable getError()    
    {
        return error;
    }
    
    protected synchronized void setError(Throwable x)    
    {
        this.error = x;
    }

    public ObservableTask getPreTask()    
    {
        return preTask;
    }
    
    public void setPreTask(ObservableTask preTask)    
    {
        this.preTask = preTask;
    }

    public ObservableTask getPostTask()    
    {
        return postTask;
    }
    
    public void setPostTask(ObservableTask postTask)    
    {
        this.postTask = postTask;
    }

    public boolean isSubTask()    
    {
        return parentTask != null;
    }
    
    public String toString()    
    {
        StringBuffer result = new StringBuffer();
        
        result.append("ObservableTask<");
        result.append(getAction());
        result.append(">");

        result.append("<");
        // May print null for a task that has been destroyed.
        result.append(getOwner());
        result.append(">");

        return result.toString();
    }    
}
