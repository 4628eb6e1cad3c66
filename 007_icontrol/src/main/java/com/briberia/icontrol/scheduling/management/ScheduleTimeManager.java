/*
 * Supplies one shared manager that hands out a time factory and an iterator factory, each created
 * on first use from a class named in a system property or else from the nested default. The
 * default iterator factory turns iterator info into a schedule iterator: a schedule entry becomes
 * a one-shot or days-of-week iterator, and an existing iterator is returned as is or wrapped in an
 * offset. For recurrent entries the start is moved forward using the manager's current time, and
 * the recurrence end is passed through the time factory's getLastInstant.
 */
package com.briberia.icontrol.scheduling.management;

import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.core.DaysOfWeekIterator;
import com.briberia.icontrol.scheduling.core.OffsetIterator;
import com.briberia.icontrol.scheduling.core.OnceIterator;
import com.briberia.icontrol.scheduling.core.ScheduleIterator;
import com.briberia.icontrol.scheduling.core.ScheduleIteratorFactory;
import com.briberia.icontrol.scheduling.core.ScheduleIteratorInfo;
import com.briberia.icontrol.scheduling.core.ScheduleTimeFactory;
import com.briberia.icontrol.scheduling.util.SchedulingUtils;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;

/**
 * Schedule time manager.
 */
public final class ScheduleTimeManager {
    private static final Logger log = Logger.getLogger(ScheduleTimeManager.class);

    /**
     * Created by the first getInstance call; the method is synchronized so concurrent first calls
     * share one object.
     */
    private static ScheduleTimeManager instance;

    /**
     * Built by its getter on first use and reused afterwards.
     */
    private ScheduleTimeFactory timeFactory;
    private ScheduleIteratorFactory iteratorFactory;

    private ScheduleTimeManager() {}

    public static synchronized ScheduleTimeManager getInstance() {
        if (instance == null) {
            instance = new ScheduleTimeManager();
        }


        return instance;
    }

    public ScheduleTimeFactory getTimeFactory() {
        if (timeFactory == null) {
            // The named class must implement ScheduleTimeFactory, otherwise the cast throws
            // ClassCastException.
            Object impl = createFactory("icontrol.scheduling.time.factory.class", DefaultTimeFactory.class);
            timeFactory = (ScheduleTimeFactory)impl;
        }
        
        return timeFactory;
    }

    public ScheduleIteratorFactory getIteratorFactory() {
        if (iteratorFactory == null) {
            Object impl = createFactory("icontrol.scheduling.iterator.factory.class",
                    DefaultIteratorFactory.class);
            iteratorFactory = (ScheduleIteratorFactory)impl;
        }


        return iteratorFactory;
    }

    /**
     * A blank or whitespace-only property counts as unset, and an unloadable name falls back to
     * the default class; the chosen class needs an accessible no-argument constructor, or a
     * RuntimeException is thrown.
     */
    private static Object createFactory(String classProperty, Class defaultClass) {
        Class clazz = null;
        String className = System.getProperty(classProperty);
        className = StringUtils.trimToNull(className);

        if (className != null) {
            try {
                clazz = Class.forName(className);
            } catch (ClassNotFoundException x) {
                // Only logged, so clazz stays null and the default class is used below.
                log.error("createFactory - failed to load class: " + className, x);
            }
        }

        if (clazz == null) {
            clazz = defaultClass;
        }

        Object impl = null;

        try {
            impl = clazz.newInstance();
        } catch (Exception x) {
            log.error("createFactory - failed to instantiate " + clazz, x);
            throw new RuntimeException("failed to instantiate " + clazz, x);
        }

        return impl;
    }

    /**
     * Requires a recurrent entry, which is checked only when assertions are enabled; a null
     * recurrence end is returned unchanged as null.
     */
    public Date getRecurrenceEndInstant(ScheduleEntry entry) {
        assert entry.isRecurrent();

        Date endDate = entry.getRecurrenceEnd();

        if (endDate != null) {
            endDate = getTimeFactory().getLastInstant(endDate);
        }

        return endDate;
    }

    public long getCurrentTime() {
        return getTimeFactory().getCurrentTime();
    }

    /**
     * Default time factory.
     **/
    public static class DefaultTimeFactory implements ScheduleTimeFactory {
        /**
         * Calendar field handed to SchedulingUtils.getLastInstant; the no-argument constructor
         * uses Calendar.DATE.
         */
        private final int field;

        public DefaultTimeFactory() {
            this(Calendar.DATE);
        }

        public DefaultTimeFactory(int field) {
            this.field = field;
        }

        public long getCurrentTime() {
            return System.currentTimeMillis();
        }

        public Date getLastInstant(Date date) {
            if (date == null) {
                return null;
            }

            return SchedulingUtils.getLastInstant(date, getField());
        }

        protected int getField() {
            return field;
        }
    }

    /**
     * Default schedule iterator factory.
     **/
    public static class DefaultIteratorFactory implements ScheduleIteratorFactory {
        private final ScheduleTimeManager timeManager;

        public DefaultIteratorFactory() {
            this.timeManager = ScheduleTimeManager.getInstance();
        }

        /**
         * Create a new iterator.
         *
         * @param info The iterator info
         *
         * @return The iterator
         */
        public ScheduleIterator createIterator(ScheduleIteratorInfo info) {
            // An entry config with no iterator builds the main iterator; an iterator with a Long
            // config is shifted by that many milliseconds; an iterator with any other config is
            // returned unchanged.
            ScheduleIterator iterator = info.getIterator();
            Object config = info.getConfig();

            if ((iterator == null) && (config instanceof ScheduleEntry)) {
                return getMainIterator((ScheduleEntry)config);
            } else if (iterator != null) {
                if (config instanceof Long) {
                    long duration = ((Long)config).longValue();
                    return new OffsetIterator(iterator, duration);
                }

                return iterator;
            }

            // Reached only when there is no iterator and the config is not a ScheduleEntry.
            throw new IllegalArgumentException("unknown schedule iterator configuration: " + info);
        }

        /**
         * Create a new main iterator
         *
         * @param entry The schedule entry
         *
         * @return The iterator
         */
        protected ScheduleIterator getMainIterator(ScheduleEntry entry) {
            ScheduleIterator iterator;
            Date startDate = getStartDate(entry);

            if (entry.isRecurrent()) {
                // Non-duration entries keep 0, so both duration checks in getNextRecurrentStart
                // still run; an infinite duration becomes Long.MAX_VALUE, which skips them.
                long duration = 0L;

                if (entry.isDurationBased()) {
                    duration = entry.isDurationFinite() ? entry.getDuration() : Long.MAX_VALUE;
                }

                int[] days = entry.getDays();
                Date endDate = this.timeManager.getRecurrenceEndInstant(entry);
                // The start is adjusted before the iterator is built, so the iterator begins from
                // the adjusted date.
                startDate = getNextRecurrentStart(days, startDate, endDate, duration);
                iterator = new DaysOfWeekIterator(days, startDate, endDate);
            } else {
                iterator = new OnceIterator(startDate);
            }

            return iterator;
        }

        /**
         * Get the start date.
         *
         * @param entry The schedule entry
         *
         * @return The start date
         */
        protected Date getStartDate(ScheduleEntry entry) {
            Date startDate = entry.getStartDate();

            if (startDate == null) {
                // A missing start means "now" as reported by the time factory.
                startDate = new Date(this.timeManager.getCurrentTime());
            }

            return startDate;
        }

        /**
         * Adjust a start date lying on an earlier day to today at the same time of day
         * (or the previous scheduled day for a finite duration), and move it one day
         * ahead when its duration has already elapsed.
         */
        protected Date getNextRecurrentStart(int[] days, Date start, Date end, long duration) {
            long now = this.timeManager.getCurrentTime();
            Date newStart = start;

            // Example: start was Monday 09:00 a week ago and now is Wednesday 10:00, so the start
            // moves to Wednesday 09:00. With a 30-minute duration it first goes through
            // getPreviousDay, and if the result ends before 10:00 it is pushed one day later. A
            // start earlier on the current day is not moved here and is checked only by the
            // elapsed-duration test below.
            if (start.getTime() < now) {
                int field = Calendar.DATE;
                Date sday = DateUtils.truncate(start, field);
                Date today = DateUtils.truncate(new Date(now), field);

                if (sday.before(today)) {
                    Calendar startCal = Calendar.getInstance();
                    startCal.setTime(start);

                    Calendar todayCal = Calendar.getInstance();
                    todayCal.setTime(today);
                    // Only the time-of-day fields are copied, so the date stays today; both
                    // calendars use the default time zone.
                    todayCal.set(Calendar.HOUR_OF_DAY, startCal.get(Calendar.HOUR_OF_DAY));
                    todayCal.set(Calendar.MINUTE, startCal.get(Calendar.MINUTE));
                    todayCal.set(Calendar.SECOND, startCal.get(Calendar.SECOND));
                    todayCal.set(Calendar.MILLISECOND, startCal.get(Calendar.MILLISECOND));

                    Date newDate = todayCal.getTime();

                    if (log.isDebugEnabled()) {
                        log.debug("getNextRecurrentStart - adjusted: " + start + " -> " + newDate);
                    }

                    // Only finite durations are aligned to a scheduled day via getPreviousDay.
                    if (duration < Long.MAX_VALUE) {
                        newDate = DaysOfWeekIterator.getPreviousDay(days, newDate, end);
                    }

                    newStart = newDate;
                }
            }

            // Adds exactly one calendar day; the days array is not consulted at this step.
            if ((duration < Long.MAX_VALUE) && ((newStart.getTime() + duration) < now)) {
                newStart = DateUtils.addDays(newStart, 1);
            }

            return newStart;
        }
    }
}
