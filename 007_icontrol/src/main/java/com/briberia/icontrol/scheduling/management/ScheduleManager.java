package com.briberia.icontrol.scheduling.management;

import com.briberia.icontrol.scheduling.ExecutionState;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.core.ScheduleIterator;
import com.briberia.icontrol.scheduling.core.ScheduleIteratorFactory;
import com.briberia.icontrol.scheduling.core.ScheduleIteratorInfo;
import com.briberia.icontrol.scheduling.core.ScheduleTimeFactory;
import com.briberia.icontrol.scheduling.core.Scheduler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.collections.map.MultiValueMap;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Manages a set of ScheduleEntry instances, acting as a scheduling delegate
 */

public class ScheduleManager
{
    private static final Logger log = Logger.getLogger(ScheduleManager.class);
    private static final ScheduleEntry[] EMPTY_SCHEDULE_ENTRY_ARRAY = new ScheduleEntry[0];
    private static long previousGeneratedId = 0;
    private final Map entries = new HashMap();
    /**
     * Maps each subject to a set of entries, so duplicate subjects for one entry collapse. Entries
     * without subjects are stored under the null key. Guarded by the entries lock.
     */
    private final MultiValueMap subjectMap = MultiValueMap.decorate(new HashMap(), HashSet.class);
    /**
     * Maps each entry to its subjects. Only entries that have at least one subject appear here.
     */
    private final MultiValueMap subjectReverseMap = MultiValueMap.decorate(new HashMap(), HashSet.class);
    /**
     * Keyed by ScheduleEntry, so lookups depend on the entry's equals and hashCode. It holds the
     * main task per entry, in insertion order.
     */
    private final Map<ScheduleEntry, ObservableTask> taskMap = new LinkedHashMap<ScheduleEntry, ObservableTask>();
    /**
     * Holds the peer task of dual-action entries. Its iterator is the main schedule shifted by the
     * entry's duration.
     */
    private final Map<ScheduleEntry, ObservableTask> peerTaskMap = new LinkedHashMap<ScheduleEntry, ObservableTask>();
    private final Scheduler scheduler = new Scheduler();
    /**
     * A single observer is shared by every task this manager creates.
     */
    private final TaskObserver tracker = new TaskObserverImpl();
    private final ScheduleTimeFactory timeFactory;
    private final ScheduleIteratorFactory iteratorFactory;
    private ScheduleUpdateListener updateListener;
    /**
     * visitorList is a Vector so adds and removes can happen while processVisitors iterates over
     * its own copy.
     */
    private final List visitorList = new Vector();
    private boolean forceSubTasksWhenImmediate;
    
    
    /**
     * Creates schedule manager instance
     */
    
    public ScheduleManager()    
    {
        ScheduleTimeManager timeManager = ScheduleTimeManager.getInstance();
        
        timeFactory = timeManager.getTimeFactory();
        iteratorFactory = timeManager.getIteratorFactory();
    }
    
    /**
     * Returns a map of the tasks currently held by the scheduler,
     * with the Date upon which each task is scheduled for execution.
     */
    
    public Map<Object, Date> getLiveTasks()    
    {
        return scheduler.getCurrentTasks();
    }

    /**
     * Applicable for recurring schedules:
     * If the next found Date is less than or equal to 
     * the current system time should we still create sub-tasks.
     * 
     * Default is false
     */
    
    public boolean isForceSubTasksWhenImmediate()    
    {
        return forceSubTasksWhenImmediate;
    }
    
    /**
     * Applicable for recurring schedules:
     * If the next found Date is less than or equal to 
     * the current system time should we still create sub-tasks.
     */
    
    public void setForceSubTasksWhenImmediate(boolean enabled)    
    {
        forceSubTasksWhenImmediate = enabled;
    }
    
    /**
     * Returns the entry matching the id parameter, null if no match
     *
     * @param id the entry id
     */
    
    public ScheduleEntry getEntry(Object id)
    {
        // A null id returns null without taking the lock.
        if (id == null) return null;

        ScheduleEntry entry = null;

        synchronized(entries)
        {
            entry = (ScheduleEntry)entries.get(id);
        }

        return entry;
    }

    /**
     * Returns the current schedule entries
     * @return Set of ScheduleEntry instances
     */

    public Set getEntries()
    {
        HashSet set;

        synchronized(entries)
        {
            // The values are copied under the lock, so callers can iterate without holding it.
            set = new HashSet(entries.values());
        }
        
        return set;
    }

    /**
     * Deletes all existing entries and adds all entries in the newEntries collection.
     * The deletion and addition is not atomic.
     * Note: This method fires a schedule update event
     *
     * @param newEntries a collection of schedule entries
     */

    public void loadEntries(Collection newEntries)
    {
        loadEntries(newEntries, true);
    }

    public void loadEntries(Collection newEntries, boolean fireEvent)
    {
        Set allEntries = getEntries();
        
        // delete all entires
        
        if (log.isDebugEnabled()) log.debug("loadEntries - deleting: " + allEntries);
        
        // Rollback is on by default. Setting this system property to true deletes entries without
        // aborting their tasks.
        boolean rollback = !Boolean.getBoolean("icontrol.scheduling.disableRollbackOnLoad");
        
        Iterator iter = allEntries.iterator();
        while(iter.hasNext())
        {
            ScheduleEntry entry = (ScheduleEntry)iter.next();
            // Per-entry deletes fire no event; a single event is fired at the end.
            doDeleteEntry(entry, rollback);
        }

        // add new ones
        
        if (log.isDebugEnabled()) log.debug("loadEntries - adding: " + newEntries);
        
        if (newEntries != null && !newEntries.isEmpty())
        {        
            iter = newEntries.iterator();
            while(iter.hasNext())
            {
                Object obj = iter.next();
                
                // A failing entry is logged and skipped so the remaining entries still load.
                // doPutEntry has already rolled back a RuntimeException.
                try
                {
                    doPutEntry((ScheduleEntry)obj);
                }
                catch(Exception x)
                {
                    log.error("loadEntries - failed to load " + obj + " - " + x);
                }
            }
        }
        
        // A null array tells the listener that the whole set changed, not specific entries.
        if (fireEvent) fireSchedulesUpdated(null);
    }

    /**
     * Stores a given schedule entry. If an entry currently exists for the given id, it is deleted.
     * The given entry is then stored along with any subjects it may currently contain.
     * All current tasks will be aborted for the given entry
     *
     * Note: This method fires a schedule update event
     * 
     * @param entry the schedule entry
     * @return the stored entry
     */

    public ScheduleEntry putEntry(ScheduleEntry entry) throws ScheduleInvalidException    
    {
        if (log.isDebugEnabled()) log.debug("putEntry - " + entry);
        
        // Validation runs before the old entry is deleted, so an invalid replacement leaves the
        // existing schedule running. inProgress is reset so the first task after a put is the main
        // action.
        if (entry != null)
        {
            // validate time indepentant schedules
            
            validateEntry(entry);
            
            // remove currently existing entry (by id)
            
            doDeleteEntry(entry);
            
            // set inProgress to false to ensure first task is pre-action
            
            entry.setInProgress(false);
            
            // store selected entry
            
            doPutEntry(entry);
            
            // fire event
            
            fireScheduleUpdateOne(entry);
        }
    
        return entry;
    }
    
    /**
     * Validates a given entry, currently only for time independent schedules
     *
     * @param entry the entry to validate
     * @exception ScheduleInvalidException if failure to validate
     */

    private void validateEntry(ScheduleEntry entry) throws ScheduleInvalidException
    {
        // only validate time independant schedules dual durations
        
        if (entry.isDurationFinite() && entry.isDualAction())
        {
            ScheduleAction action      = entry.getAction();
            ScheduleAction post        = action.getPostAction();
            ScheduleAction peerAction  = entry.getPeerAction();
            // For a dual-action entry the peer action is dereferenced without a null check.
            ScheduleAction pre          = peerAction.getPreAction();
                
            if (post != null)
            {
                // The post offset of the main action and the pre offset of the peer action are
                // counted by magnitude. The duration must strictly exceed their sum. For example,
                // offsets 10000 and -20000 need a duration above 30000: 30000 is rejected and
                // 30001 is accepted.
                long offset1 = Math.abs(post.getTimeOffset());
                
                if (pre != null)
                {
                    long offset2 = Math.abs(pre.getTimeOffset());

                    if (entry.getDuration() <= (offset1+offset2))
                    {
                        StringBuffer buf = new StringBuffer("insufficient duration (");
                        buf.append(entry.getDuration());
                        buf.append(" <= ");
                        buf.append(offset1);
                        buf.append(" + ");
                        buf.append(offset2);
                        buf.append(")");
                        
                        throw new ScheduleInvalidException(entry, buf.toString());
                    }
                }
            }
        }
    }
    
    /**
     * Stores given entry and subjects if entry.isManaged returns true, then schedules
     * entry updating state as it proceeds.
     *
     * @param entry the schedule entry
     */

    private ScheduleEntry doPutEntry(ScheduleEntry entry) throws ScheduleInvalidException
    {
        if (log.isDebugEnabled()) log.debug("doPutEntry - " + entry);
        
        // Visitors run before anything is registered, so an entry they reject leaves no trace in
        // the maps.
        try
        {
            // give vistiors a chance to alter entry before put
        
            processVisitors(entry);
            
            // if entry managed
            if (entry.isManaged())
            {
                // register entry
                synchronized(entries)
                {
                    // Only managed entries are registered. An unmanaged entry is still scheduled,
                    // but getEntry cannot find it, so getCurrentTask returns null and its tasks
                    // cannot be aborted through this manager.
                    entries.put(entry.getId(), entry);

                    // register subjects
                    putSubjects(entry);
                }
            }
            
            if (entry.getStartDate() == null)
            {
                // A missing start date defaults to the current time of the time factory, not the
                // system clock.
                entry.setStartDate(new Date(timeFactory.getCurrentTime()));
            }
    
            putSchedule(entry);
        }
        catch(RuntimeException x)
        {
            // A RuntimeException aborts the entry's tasks, sets state 4 and is rethrown. The entry
            // stays in the entries map.
            log.warn("putSchedule - commit failed - cancelling " + entry, x);
            
            // rollback changes
            rollbackPendingEntry(entry);
            
            // re-raise exception to inform calling client
            throw x;
        }
        
        return entry;
    }
    
    /**
     * @param entry the schedule entry
     */
    
    private void putSchedule(ScheduleEntry entry)    
    {
        // if base entry schedulable

        if (entry.isSchedulable())
        {
            putTask(entry);
        }
        else
        {
            entry.setInProgress(false);
            // A non-schedulable entry gets state 5 and no task.
            entry.setState(5);
            
            if (log.isDebugEnabled()) log.debug("putSchedule - base entry not schedulable: " + entry);
        }
    }
    
    /**
     * @param entry the schedule entry
     */
    
    private void putTask(ScheduleEntry entry)    
    {
        // set initial state

        entry.setState(1);

        // create new task

        ObservableTask task = createTask(entry, false);
        
        // get iterator for schedule
        
        ScheduleIterator iterator = getIterator(entry);
        
        // A dual-action entry gets a second task running off an iterator shifted by the duration.
        // The main task is recorded and scheduled before the peer task.
        if (entry.isDualAction())
        {
            // create new task

            ObservableTask peerTask = createTask(entry, true);

            // get iterator for duration
        
            ScheduleIterator peerIter = getIterator(iterator, entry.getDuration());

            scheduleTask(entry, task, iterator, taskMap);
            scheduleTask(entry, peerTask, peerIter, peerTaskMap);
        }
        else
        {
            scheduleTask(entry, task, iterator, taskMap);
        }
    }

    /**
     * Schedule a given task, with any sub-tasks recording schedule entry to
     * specified map
     *
     * @param entry the schedule entry
     * @param task the main sheduled task
     * @param iterator the iterator specifying schedule of task
     * @param map where to record the main scheduled task against entry
     */    
    
    private void scheduleTask(ScheduleEntry entry, ObservableTask task, ScheduleIterator iterator, Map map)    
    {
        // add observer

        task.addObserver(tracker);
        
        // store current entry <-> task
        
        synchronized(entries)
        {
            map.put(entry, task);
        }
        
        // if this is a peer task and duration is not finite
        // there is no point doing anything further
        // it will never run anyway
        
        if (task.isPeer() && !entry.isDurationFinite()) return;
            
        // if forcing subtasks when schedule is now/immediate
        // or it is not now/immediate
        if (!needSubTasks(iterator))
        {
            // schedule primary action without pre/post actions
            doSchedule(task, iterator);
        }
        else
        {
            // get action 
                
            ScheduleAction action = task.getAction();
  
            // get pre/post actions for schedule action
                
            ScheduleAction preAction  = action.getPreAction();
            // Either action may be null; createSubTask then returns null and scheduleSubTask skips
            // it.
            ScheduleAction postAction = action.getPostAction();

            // create (pre + post) sub tasks (if any)

            task.setPreTask(createSubTask(entry, preAction, task));
            task.setPostTask(createSubTask(entry, postAction, task));
                    
            // schedule pre sub task

            if (log.isDebugEnabled()) log.debug("scheduleTask - " + entry);
            // The pre sub task is scheduled before the main task and the post sub task after it.
            // Each uses the base iterator shifted by its action's time offset.
            scheduleSubTask(task.getPreTask(), iterator);

            // schedule primary action
            
            if (log.isDebugEnabled()) log.debug("scheduleTask - " + task);
            doSchedule(task, iterator);

            // schedule post sub task

            scheduleSubTask(task.getPostTask(), iterator);
        }
    }

    /**
     * @see com.briberia.icontrol.scheduling.core.Scheduler#schedule
     */
    
    private Date doSchedule(ObservableTask task, ScheduleIterator iterator)    
    {
        return scheduler.schedule(task, iterator);
    }
    
    /**
     * Returns true if sub-tasks are needed, specifically:
     * <ul>
     * <li>if forceSubTasksWhenImmediate
     * <li>if not now/immediate
     * </ul>
     *
     * @param iterator the schedule iterator
     */
    
    private boolean needSubTasks(ScheduleIterator iterator)    
    {
        // When forced, sub tasks are created even if the next run is due now or has passed.
        if (isForceSubTasksWhenImmediate()) return true;
        
        Date next = iterator.peek();
        // A schedule with no next date counts as time 0, so it never gets sub tasks unless forced.
        long nextTime = next != null ? next.getTime() : 0;
        long now = System.currentTimeMillis();
        
        // A next time equal to now counts as immediate and gets no sub tasks.
        return nextTime > now;
    }
    
    /**
     * Create a new ObservableTask either as main schedule action or
     * peer action depending on value of peer
     *
     * @param entry the schedule entry
     * @param peer if true create a ObservableTask from peer action
     */
    
    private ObservableTask createTask(ScheduleEntry entry, boolean peer)    
    {
        ScheduleAction action = peer ? entry.getPeerAction() : entry.getAction();
        return new ObservableTask(action, entry, null, peer);
    }
    
    /**
     * Create a new sub ObservableTask for a given entry and sub action
     *
     * @param entry schedule entry for which sub-task is created
     * @param subAction describes action for sub-task, may be null
     * @param task the parent ObservableTask
     */
    
    private ObservableTask createSubTask(ScheduleEntry entry, ScheduleAction subAction, ObservableTask task)    
    {
        // Passing the parent makes isSubTask true, so setPostTaskState ignores this task's status
        // events.
        return subAction == null ? null : new ObservableTask(subAction, entry, task);
    }
    
    /**
     * Schedules sub-task if not null and if it has an action, offset
     * by the action's time offset.
     *
     * @param subTask the sub-task, may be null in which case this method is no-op
     * @param iterator an iterator for the base schedule
     */
    
    private void scheduleSubTask(ObservableTask subTask, ScheduleIterator iterator)    
    {
        if (log.isDebugEnabled()) log.debug("scheduleSubTask - " + subTask);
        
        if (subTask != null)
        {
            ScheduleAction subAction = subTask.getAction();
                
            if (subAction != null)
            {
                long offset = subAction.getTimeOffset();
                
                // create iterator for sub action
        
                ScheduleIterator newIterator = getIterator(iterator, offset);

                doSchedule(subTask, newIterator);
            }
        }
    }
    
    /**
     * Retrieves current scheduled task for entry (null if none)
     *
     * @param dummy the schedule entry
     * @return current scheduled task, may be null not scheduled
     */
    
    private ObservableTask getCurrentTask(ScheduleEntry dummy, boolean isPeer)    
    {
        ObservableTask oldTask = null;
                
        // entry still managed ?
        
        ScheduleEntry entry = getEntry(dummy.getId());
        
        if (entry != null)
        {
            Map<ScheduleEntry, ObservableTask> map = isPeer ? peerTaskMap : taskMap;
                
            // get current scheduled task for entry
        
            synchronized(entries)
            {
                oldTask = map.get(entry);
            }
        }
        
        return oldTask;
    }
    
    /**
     * Returns a locking object for a given managed entry. An external caller may use
     * this object to synchronize between overlapping actions.
     *
     * @param entry a schedule entry dummy
     * @return synchronization lock object, may be null if entry not managed by ScheduleManager
     */
    
    public Object getTaskLock(ScheduleEntry entry)    
    {
        if (log.isDebugEnabled()) log.debug("getTaskLock - " + entry);
       
        // get current task for main action
        
        ObservableTask task = getCurrentTask(entry, false);
        // The main task is preferred as the lock; the peer task is returned only when no main task
        // is recorded.
        if (task != null) return task;
        
        // otherwise get current task for peer action
        
        if (log.isInfoEnabled()) log.info("getTaskLock - returning peer task for " + entry);
       
        return getCurrentTask(entry, true);
    }

    /**
     * Returns an array of ScheduleEntry instances with matching subject.
     * If subject parameter is null an empty array is returned.
     *
     * @param subject the schedule subject
     */
    
    public ScheduleEntry[] getEntriesBySubject(Object subject)    
    {
        if (subject == null)
        {
            // Entries without subjects are stored under the null key, but a null subject here
            // always returns an empty array.
            log.warn("deleteEntriesBySubject - global subject used (null)");
            return EMPTY_SCHEDULE_ENTRY_ARRAY;
        }
        
        List workList = null;
        
        synchronized(entries)
        {
            Collection values = subjectMap.getCollection(subject);
            // The set is copied under the lock so the array is built without holding it.
            if (values != null) workList = new ArrayList(values);
        }

        return workList != null ? 
                (ScheduleEntry[])workList.toArray(new ScheduleEntry [workList.size()]) :
                    EMPTY_SCHEDULE_ENTRY_ARRAY;
    }

    /**
     * Add visitor to process ScheduleEntry entries.
     * The ScheduleManager delegates putEntry requests to visitors 
     * giving them a chance to alter schedule entries.
     *
     * Process each vistor in FIFO order.
     *
     * @param v the vistor
     * @return true if added
     */
    
    public boolean addScheduleVisitor(ScheduleVisitor v)    
    {
        return visitorList.add(v);
    }
    
    /**
     * Remove visitor
     *
     * @param v the visitor to remove
     * @return true it removed, else false
     */
    
    public boolean removeVisitor(ScheduleVisitor v)    
    {
        return visitorList.remove(v);
    }
    
    /**
     * Processes a given entrys properties
     *
     * @param entry the entry to process
     * @exception ScheduleInvalidException if exception thrown by visitor
     */
    
    private void processVisitors(ScheduleEntry entry) throws ScheduleInvalidException    
    {
        // clone list to guard against concurrent modification
        
        List list = new Vector(visitorList);
        
        // process all visitors in list
        
        Iterator iter = list.iterator();
        while(iter.hasNext())
        {
            ScheduleVisitor v = (ScheduleVisitor)iter.next();
            // An exception from a visitor skips the remaining visitors and stops the put before
            // registration.
            v.visitProperties(entry);
        }
    }
    
    /**
     * Deletes currently stored entries matching the given subject
     *
     * @param subject the schedule subject
     * @return the ScheduleEntry instances which were removed
     */
    
    public ScheduleEntry[] deleteEntriesBySubject(Object subject)    
    {
        List list = new ArrayList();
        
        // The lock is held across the whole loop; getEntriesBySubject and doDeleteEntry take it
        // again re-entrantly. Task aborts therefore run while holding it.
        synchronized (entries)
        {
            ScheduleEntry[] matches = getEntriesBySubject(subject);
            for (int i=0; i<matches.length; i++)
            {
                ScheduleEntry result = doDeleteEntry(matches[i]);
                if (result != null) list.add(result);
            }
        }
        
        ScheduleEntry[] array = (ScheduleEntry[])list.toArray(new ScheduleEntry[list.size()]);
        
        // The update event fires only when at least one entry was removed.
        if (array.length > 0) fireSchedulesUpdated(array);
        
        return array;
    }
    
    /**
     * Deletes a given scheduled entry.
     * All current tasks will be aborted for the given entry
     *
     * Note: This method fires a schedule update event
     *
     * @param entry schedule entry dummy, only id field need be set
     * @return the deleted entry
     */
    
    public ScheduleEntry deleteEntry(ScheduleEntry entry)
    {
        ScheduleEntry result = doDeleteEntry(entry);
        if (result != null) fireScheduleUpdateOne(result);
        
        return result;
    }

    /**
     * Deletes an entry with all tasks aborted and returns the managed entry
     */
    
    private ScheduleEntry doDeleteEntry(ScheduleEntry entry)
    {
        return doDeleteEntry(entry, true);
    }
    
    /**
     * Deletes a given scheduled entry.
     * All current tasks will be aborted for the given entry if the rollback flag is true
     *
     * @param entry schedule entry dummy; only id field need be set
     * @return the deleted entry
     */

    private ScheduleEntry doDeleteEntry(ScheduleEntry entry, boolean rollback)
    {
        if (entry == null)
        {
            log.error("doDeleteEntry - null entry");
            return null;
        }
        
        if (log.isDebugEnabled()) log.debug("doDeleteEntry - " + entry);
        
        // abort current task
        if (rollback) abortCurrentTask(entry);

        ScheduleEntry result;
        
        // delete entry
        
        synchronized(entries)
        {
            // Removal is by id, so a dummy carrying only the id is enough.
            result = (ScheduleEntry)entries.remove(entry.getId());
        }
        
        // deregister entry subjects
        
        removeSubjects(result != null ? result : entry);
        
        return result;
    }
    
    /**
     * Registers a given entry's subjects with the subject->entries map & reverse mapping
     *
     * @param entry the schedule entry
     */
    
    private void putSubjects(ScheduleEntry entry)    
    {
        synchronized(entries)
        {
            Object[] subjects = entry.getSubjects();
            // A null or empty subject array registers under the null key. The reverse map is not
            // updated in that case.
            if (subjects == null || subjects.length < 1)
            {
                // register with null subject if none
                
                subjectMap.put(null, entry);
            }
            else
            {
                // register with each individual subject

                for (int i=0; i<subjects.length; i++)
                {
                    // Because the value sets are HashSets, a subject listed twice maps to the
                    // entry once.
                    subjectMap.put(subjects[i], entry);
                    subjectReverseMap.put(entry, subjects[i]);
                }
            }
        }
    }
    
    /**
     * De-Registers a given entry's subjects from the subject->entries map.
     *
     * @param entry the schedule entry
     */
    
    private void removeSubjects(ScheduleEntry entry)    
    {
        synchronized(entries)
        {
            Object[] subjects = entry.getSubjects();
            if (subjects == null || subjects.length < 1)
            {
                // deregister from null subject if none
                
                subjectMap.remove(null, entry);
            }
            else
            {
                // deregister each individual subject

                for (int i=0; i<subjects.length; i++)
                {
                    subjectMap.remove(subjects[i], entry);
                    subjectReverseMap.remove(entry, subjects[i]);
                }
            }
        }
    }
    
    /**
     * Updates the given entry by removing any old subjects and putting current ones.
     * Should be called after changing a scheduled entrys subject list.
     * Does nothing if the entry is not managed.
     *
     * @param entry the schedule entry
     */
    
    public void updateEntrySubjects(ScheduleEntry entry)    
    {
        // getEntry takes the same lock re-entrantly, so the lookup and the remap happen in one
        // critical section.
        synchronized(entries)
        {
            // get managed entry
            
            ScheduleEntry e = getEntry(entry.getId());
            
            if (e != null)
            {
                // remove old subjects with old ref
                removeSubjects(e);
                
                // set subjects from updated entry
                e.setSubjects(entry.getSubjects());
                
                // put subjects for managed entry
                putSubjects(e);
            }
        }
    }
    
    /**
     * Removes a specified subject from the specified entry.
     * Does nothing if supplied entry or subject is null.
     * Success is defined as the return value matching the given subject parameter
     *
     * @param entry the schedule entry
     * @param subject a schedule entry subject
     * @return the subject removed if success, else null
     */
    
    public Object removeEntrySubject(ScheduleEntry entry, Object subject)    
    {
        if (entry == null || subject == null) return null;
        
        synchronized(entries)
        {
            // get managed entry
            
            ScheduleEntry e = getEntry(entry.getId());

            if (e != null)
            {
                // deregister old subjects before changing them
                removeSubjects(e);

                // attempt to remove entry from subject array
                // retrieve new array instance
                
                Object[] array = ArrayUtils.removeElement(e.getSubjects(), subject);
                
                // set new subjects on entry
                e.setSubjects(array);
                
                // update mapping
                putSubjects(e);
            }
        }

        return subject;
    }
    
    /**
     * Stops all current tasks for given entry and sets
     * state lower than EXPIRED
     *
     * @param entry the schedule entry
     */
    
    public void rollbackPendingEntry(ScheduleEntry entry)    
    {
        abortCurrentTask(entry);
        // State 4 matches the aborted status that tasks fire.
        setEntryState(entry, 4);
    }
    
    /**
     * Aborts the current peer task (carrying out its action first if the entry
     * is in progress) and the current main task of the entry.
     *
     * @param dummy schedule entry dummy; only id field need be set
     */
    
    private void abortCurrentTask(ScheduleEntry dummy)    
    {
        if (log.isDebugEnabled()) log.debug("abortCurrentTask - " + dummy);
        
        if (dummy == null) return;
        
        // find peer scheduled task
        
        ObservableTask peerTask = getCurrentTask(dummy, true);
            
        // if peerTask found
        
        if (peerTask != null)
        {
            if (log.isDebugEnabled()) log.debug("abortCurrentTask - peer task: " + peerTask);
                
            // synchronize on peerTask object
        
            synchronized(peerTask)
            {
                // if peer has its post task scheduled
            
                ScheduleEntry managed = getEntry(dummy.getId());
                if (managed != null && managed.isInProgress() && managed.isDualAction())
                {
                    // if pre task has executed, do post action now
                    // post action may have already executed
                
                    peerTask.doAction();
                }
                
                // do the abort on peer task
                peerTask.abort();
            }
        }

        // find main scheduled task
        
        ObservableTask task = getCurrentTask(dummy, false);

        // if task found
        
        if (task != null)
        {
            if (log.isDebugEnabled()) log.debug("abortCurrentTask - task: " + task);
                
            // synchronize on task object
        
            synchronized(task)
            {
                // abort main task
                task.abort();
            }
        }
    }
    
    /**
     * Updates a schedule entrys execution state
     *
     * @param dummy schedule entry dummy; only id field need be set
     * @param state execution state of entry (see ExecutionState)
     */
    
    private void setEntryState(ScheduleEntry dummy, int state)    
    {
        if (log.isDebugEnabled()) log.debug("setEntryState - " + dummy + " = " + ExecutionState.toString(state));
    
        // update entry
        
        dummy.setState(state);
    }
    
    /**
     * Handler receives post task events from scheduled task and updates 
     * specified entry with corresponding state
     *
     * @param task the scheduled task which evoked this handler method
     * @param state the post task execution status
     *
     * @see #setEntryState
     */
    
    private void setPostTaskState(ObservableTask task, int state)    
    {
        // Sub task events never change entry state or fire schedule updates.
        if (task.isSubTask())
        {
            if (log.isDebugEnabled()) log.debug("setPostTaskState - ignored sub-task: " + task);
            return;
        }
        
        ScheduleEntry dummy = task.getOwner();
        
        if (dummy != null)
        {
            synchronized(entries)
            {
                ObservableTask baseTask = taskMap.get(dummy);
                
                // Any status from the main task of a dual-action entry marks it in progress, and a
                // status from its peer task clears the flag. abortCurrentTask relies on this to
                // decide whether the peer action still needs to run.
                dummy.setInProgress(dummy.isDualAction() && task.equals(baseTask));
                
                // and update entry state
                setEntryState(dummy, state);
                // fire event
                fireScheduleUpdateOne(dummy);
            }
        }
        else
        {
            log.warn("setPostTaskState - null onwer: " + task + " => " + state);
        }
    }
    
    /**
     * Get an iterator for upcoming scheduled run dates
     *
     * @param entry the schedule entry
     * @return and iterator of upcoming Date objects
     */
    
    private ScheduleIterator getIterator(ScheduleEntry entry)    
    {
        // create info descriptor

        ScheduleIteratorInfo info = new ScheduleIteratorInfo(null, entry);

        // create schedule iterator

        return iteratorFactory.createIterator(info);
    }
    
    /**
     * Create an iterator for upcoming scheduled run dates based on the
     * period of a context iterator plus a given offset
     *
     * @param iterator the context iterator
     * @param duration the delta in milliseconds for the new iterator
     * @return and iterator of upcoming Date objects
     */
    
    private ScheduleIterator getIterator(ScheduleIterator iterator, long duration)    
    {
        // create copy of context iterator
        ScheduleIteratorInfo info = new ScheduleIteratorInfo(iterator.copy(), new Long(duration));
        
        // ask factory to create new instance based on period of context
        ScheduleIterator newIter = iteratorFactory.createIterator(info);
        
        if (log.isDebugEnabled()) log.debug("getIterator - new: " + newIter);

        return newIter;
    }
    
    /**
     * Generates a unique id
     *
     * @param entry schedule entry
     */
    
    public synchronized void generateEntryId(ScheduleEntry entry)    
    {
        if (entry != null)
        {
            long time = timeFactory.getCurrentTime();
            
            // IDs strictly increase. If the clock returns 1000 twice, the second ID is 1001, and a
            // clock that moves backwards also gets the previous ID plus one.
            if (time <= previousGeneratedId) time = previousGeneratedId + 1;
            
            previousGeneratedId = time;
            
            entry.setId(String.valueOf(time));
        }
    }

    /**
     * Returns the current ScheduleUpdateListener 
     */
    
    public ScheduleUpdateListener getUpdateListener()    
    {
        return updateListener;
    }
    
    /**
     * Sets the current ScheduleUpdateListener
     */
    
    public void setUpdateListener(ScheduleUpdateListener updateListener)    
    {
        this.updateListener = updateListener;
    }
    
    private void fireScheduleUpdateOne(ScheduleEntry entry)
    {
        if (entry == null)
        {
            fireSchedulesUpdated(null);
        }
        else
        {
            fireSchedulesUpdated(new ScheduleEntry[]{entry});
        }
    }
    
    private void fireSchedulesUpdated(ScheduleEntry[] enries)
    {
        // Without a listener, update events are dropped.
        if (updateListener != null) updateListener.schedulesUpdated(enries);
    }
    
    public interface ScheduleUpdateListener extends EventListener
    {
        public void schedulesUpdated(ScheduleEntry[] updatedEntries);
    }
    
    private class TaskObserverImpl implements TaskObserver
    {
        public void taskExecutionChanged(ObservableTask task, int status)    
        {
            if (log.isDebugEnabled()) log.debug("taskExecutionChanged - " + task + " : " + ExecutionState.toString(status));

            // The entry state is updated before an aborted task is destroyed, because destroy
            // clears the owner this update needs.
            setPostTaskState(task, status);
            
            // 4 = aborted
            if (status == 4) destroyTask(task);
        }

        public void taskEnded(ObservableTask task)    
        {
            if (log.isDebugEnabled()) log.debug("taskEnded - " + task);

            // Reached by cancel, which fires no status. The task is removed without changing the
            // entry state.
            destroyTask(task);
        }

        private void destroyTask(ObservableTask task)
        {
            if (task == null) return;
            
            // The owner must be read before destroy, which sets it to null; the map removal below
            // depends on it.
            ScheduleEntry entry = task.getOwner();
            
            if (log.isDebugEnabled()) log.debug("destroyTask - " + task + ", entry: " + entry);
            
            Map<ScheduleEntry, ObservableTask> map = task.isPeer() ? 
            		peerTaskMap : taskMap;
            
            synchronized(entries)
            {
                map.remove(entry);
            }
            
            // destroy calls the superclass cancel directly, so it fires no further events and does
            // not re-enter this observer.
            task.destroy();
        }
    }
}
