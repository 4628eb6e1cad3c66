package com.briberia.kaleido.app;

import java.util.Map;

import org.apache.commons.lang.ClassUtils;

public interface RepaintHandlerMBean
{
    /**
     * Resolves to "com.briberia.kaleido.app:name=RepaintHandler", the package name plus the key
     * property.
     */
    public static final String MBEAN_NAME = ClassUtils.getPackageName(RepaintHandlerMBean.class) + ":name=RepaintHandler";
    
    /**
     * ObjectName form with the package as domain plus name and port keys, for example
     * "com.briberia.kaleido.app:name=htmladapter,port=9092".
     */
    public static final String ADAPTER_NAME = ClassUtils.getPackageName(RepaintHandlerMBean.class) + ":name=htmladapter,port=9092";

    /**
     * Null or blank names are ignored. A failed bind is logged, but the name is still kept.
     */
    public abstract void bind(final String aName);

    public abstract String getBindingName();

    public abstract void setMinimumPaintingTimeBudget(double budget);
    
    public abstract double getMinimumPaintingTimeBudget();

    public abstract double getPaintingGracePeriod();

    public abstract void setPaintingGracePeriod(
            double paintingGracePeriod
            );

    public abstract double getAveragePaintingTime();

    public abstract double getPeakPaintingTime();

    public abstract double getMaxThresholdPaintingTime();

    public abstract void setMaxThresholdPaintingTime(double aMaxThreshold);

    public abstract int getAboveMaxCountPaintingTime();

    public abstract double getAverageElapseTime();

    public abstract double getMaxThresholdElapseTime();
    
    public abstract int getAboveMaxCountElapseTime();
    
    public abstract void setMaxThresholdElapseTime(double aMaxThreshold);

    /**
     * Delay, in milliseconds, of the timer that forces a repaint check when no notification
     * arrives.
     */
    public abstract void setTimeoutDelay(int aTimeoutDelay);

    public abstract int getTimeoutDelay();

    public abstract double getInitializationTime(int headNumber);

    public abstract void dumpRegionStack(int headNumber);
    
    public abstract void dumpComponentTree(int headNumber);
    
    public abstract String getRegionStack(int headNumber);
    
    public abstract long getComponentRegionCount(int headNumber);

    /**
     * Ranges from 0 to 2, since new runs are queued only while the count is at most 1.
     */
    public abstract int getQueuedRepaintEventCount();
    
    public abstract int getMouseListenerHysteresis();

    /**
     * Applies globally through MouseHysteresisListener, not just to this handler.
     */
    public abstract void setMouseListenerHysteresis(int value);

    public abstract Map<String, String> getCurrentTheme();

    /**
     * @return the count of the painting time budgets that are above 
     * getMinimumPaintingTimeBudget()
     */
    public abstract int getAboveMinimumPaintingTimePaintingBudgetCount();
    
    /**
     * @return the count of the painting time budgets that are below 
     * getMinimumPaintingTimeBudget()
     */
    public abstract int getBelowMinimumPaintingTimePaintingBudgetCount();
    
    /**
     * @return the average available time budget for painting.
     */
    public abstract double getAveragePaintingTimeBudget();
}
