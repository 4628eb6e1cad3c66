/*
 * Drives Swing repainting for a RiverdanceRepaintManager from status notifications and exposes
 * timing statistics through the RepaintHandlerMBean interface. Each notification reaching handle
 * records the cycle deadline, restarts a fallback timer and queues run on the Swing event thread.
 * If notifications stop, the timer's actionPerformed queues run instead. run measures the gap
 * since the previous run, the time left before the deadline and the time spent painting, and feeds
 * them into three SamplesTracker instances that the getters read. A counter guarded by this
 * object's lock keeps at most two runs queued at once.
 */
package com.briberia.kaleido.app;

import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.swing.MouseHysteresisListener;
import com.briberia.commons.util.MicroTimer;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.DataReadyStatus;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.riverdance.RiverdanceRepaintManager;
import com.briberia.riverdance.RiverdanceRepaintManagerListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.awt.AppContext;

public class RepaintHandler implements Runnable, RepaintHandlerMBean, DataListener, ActionListener
{
    private static Log log = LogFactory.getLog(RepaintHandler.class);

    public static final String MAX_ELAPSE_PROP_ID = "com.briberia.kaleido.repaint.timeout";
    
    public static final String DEFAULT_BIND_NAME = "miranda.monako.daq://local/DAQStatus";
    
    private final RiverdanceRepaintManager repaintManager;
    
    /**
     * Gap between the starts of successive run calls; the constructor sets its above-max threshold
     * to 1000.
     */
    private final SamplesTracker elapseTime = new SamplesTracker(200, ClassUtils.getPackageName(RepaintHandler.class) + ":name=ElapseTimeStats");

    /**
     * Time from the start of each run to the end of its painting; the constructor sets its
     * above-max threshold to 10.
     */
    private final SamplesTracker paintingTime = new SamplesTracker(200, ClassUtils.getPackageName(RepaintHandler.class) + ":name=PaintingTimeStats");

    /**
     * Painting time left to each run before the cycle deadline; both thresholds follow the minimum
     * painting budget.
     */
    private final SamplesTracker paintingTimeBudget = new SamplesTracker(200, ClassUtils.getPackageName(RepaintHandler.class) + ":name=PaintingBudgetStats");

    private String bindingName;
    
    /**
     * Start time of the previous run; it stays zero until the first run, so the first elapse
     * sample is zero.
     */
    private double lastElapseTime = 0;
    
    /**
     * Initial delay of the fallback timer, in milliseconds as javax.swing.Timer counts them.
     */
    private static int DEFAULT_TIMEOUT = 100;

    private final Timer timeoutTimer;
    
    /**
     * Runs queued but not yet finished; handle and actionPerformed raise it and run lowers it,
     * each time under this object's lock.
     */
    private int queuedRepaintEventCount = 0;
    
    /**
     * Listeners also registered with the repaint manager, kept here so run can tell them when
     * there was nothing to paint; set to null whenever it becomes empty.
     */
    private List<RiverdanceRepaintManagerListener> listeners;

    /**
     * Deadline of the current cycle from the latest notification; volatile so run, executed on the
     * Swing event thread, sees the value handle last wrote.
     */
    private volatile double cycleDeadline;
    
    public RepaintHandler(RiverdanceRepaintManager aRepaintManager)
    {
        // Builds an unbound handler; bind must be called before notifications arrive, but the
        // fallback timer still drives repaint checks.
        this(aRepaintManager, null);
    }
    
    public RepaintHandler(RiverdanceRepaintManager aRepaintManager, String aName)
    {
        repaintManager = aRepaintManager;
        elapseTime.setMaxThreshold(1000.0);
        paintingTime.setMaxThreshold(10.0);

        // Will set MaxThreshold of paintingTimeBudget as well.
        setMinimumPaintingTimeBudget(getMinimumPaintingTimeBudget()); 

        // The timer starts here, so repaint checks begin even before any binding succeeds; a Swing
        // Timer repeats by default and calls actionPerformed on the event thread.
        timeoutTimer = new Timer(DEFAULT_TIMEOUT, this);
        timeoutTimer.start();
        // A null name skips binding; bind also ignores a blank one.
        if (aName != null)
            bind(aName);
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#bind(java.lang.String)
     */
    public void bind(final String aName)
    {
        // A blank name is ignored and leaves any earlier binding name in place.
        if (StringUtils.isNotBlank(aName))
        {
            // The name is stored before binding, so getBindingName reports it even if the binding
            // below fails.
            bindingName = aName;
            URINode uri = null;
            try
            {
                uri = URITreeNode.create(aName);
                // Registers this object as the STATUS listener for the URI, so handle receives the
                // notifications.
                DSIManager.getDSIFactory().getDataService().bindListener(uri, this
                        ,DataClassEnum.STATUS);
            }
            catch (Exception e)
            {
                // Failure is only logged and not thrown; uri is still null here if parsing the
                // name failed.
                log.error("Unable to bind the repaint manager to the tick notification service " 
                        + uri, e);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getBindingName()
     */
    public String getBindingName()
    {
        return bindingName;
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getMinimumPaintingTimeBudget()
     */
    public double getMinimumPaintingTimeBudget()
    {
        return repaintManager.getMinimumPaintingTimeBudget();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#setMinimumPaintingTimeBudget(double)
     */
    public void setMinimumPaintingTimeBudget(double budget)
    {
        // The repaint manager holds the budget value; the tracker thresholds are read back from it
        // afterwards.
        repaintManager.setMinimumPaintingTimeBudget(budget);
        // Hook min and max to desired painting budget
        paintingTimeBudget.setMaxThreshold(getMinimumPaintingTimeBudget());
        // With min and max set to the same value, the above and below counts both compare each
        // budget sample against the minimum budget.
        paintingTimeBudget.setMinThreshold(getMinimumPaintingTimeBudget());
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAveragePaintingTime()
     */
    public double getAveragePaintingTime()
    {
        return paintingTime.average();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getPeakPaintingTime()
     */
    public double getPeakPaintingTime()
    {
        return paintingTime.max();
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getMaxThresholdPaintingTime()
     */
    public double getMaxThresholdPaintingTime()
    {
        return paintingTime.getMaxThreshold();
    }
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAboveMaxCountPaintingTime()
     */
    public int getAboveMaxCountPaintingTime()
    {
        return paintingTime.getAboveMaxCount();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAboveMinimumPaintingTimePaintingBudgetCount()
     */
    public int getAboveMinimumPaintingTimePaintingBudgetCount()
    {
        return paintingTimeBudget.getAboveMaxCount();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getBelowMinimumPaintingTimePaintingBudgetCount()
     */
    public int getBelowMinimumPaintingTimePaintingBudgetCount()
    {
        return paintingTimeBudget.getBelowMinCount();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAveragePaintingTimeBudget()
     */
    public double getAveragePaintingTimeBudget()
    {
        return paintingTimeBudget.average();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#setMaxThresholdPaintingTime(double)
     */
    public void setMaxThresholdPaintingTime(double aMaxThreshold)
    {
        paintingTime.setMaxThreshold(aMaxThreshold);
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAverageElapseTime()
     */
    public double getAverageElapseTime()
    {
        return elapseTime.average();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getMaxThresholdElapseTime()
     */
    public double getMaxThresholdElapseTime()
    {
        return elapseTime.getMaxThreshold();
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#setMaxThresholdElapseTime(double)
     */
    public void setMaxThresholdElapseTime(double aMaxThreshold)
    {
        elapseTime.setMaxThreshold(aMaxThreshold);
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getAboveMaxCountElapseTime()
     */
    public int getAboveMaxCountElapseTime()
    {
        return elapseTime.getAboveMaxCount();
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getTimeoutDelay()
     */
    public int getTimeoutDelay()
    {
        return timeoutTimer.getDelay();
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#setTimeoutDelay(int)
     */
    public void setTimeoutDelay(int aTimeoutDelay)
    {
        timeoutTimer.setDelay(aTimeoutDelay);
    }

    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getComponentRegionCount(int)
     */
    public long getComponentRegionCount(int headNumber)
    {
        // Looks the frame up by head number through the app singleton; every per-head method here
        // uses this lookup and then delegates to the frame's current region stack.
        HeadFrame frame = KaleidoWallApp.getInstance().getFrame(headNumber);
        
        return frame.currentComponentRegionStack.getRegionCount();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getInitializationTime(int)
     */
    public double getInitializationTime(int headNumber)
    {
        HeadFrame frame = KaleidoWallApp.getInstance().getFrame(headNumber);
        
        return frame.currentComponentRegionStack.getInitializationTime();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#dumpRegionStack(int)
     */
    public void dumpRegionStack(int headNumber)
    {
        HeadFrame frame = KaleidoWallApp.getInstance().getFrame(headNumber);
        
        frame.currentComponentRegionStack.dumpRegionStack();
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getRegionStack(int)
     */
    public String getRegionStack(int headNumber)
    {
        HeadFrame frame = KaleidoWallApp.getInstance().getFrame(headNumber);
        
        return frame.currentComponentRegionStack.getRegionStack();
    }
    
    public void addRiverdanceRepaintManagerListener(
            RiverdanceRepaintManagerListener listener
            )
    {
        // Locks on this, the same monitor that run and the queue counter use.
        synchronized (this) {
            if (listeners == null) {
                listeners = new ArrayList<RiverdanceRepaintManagerListener>();
            }
            listeners.add(listener);
            // Each listener is registered twice: here for the nothing-to-paint callback from run,
            // and with the repaint manager itself.
            repaintManager.addRiverdanceRepaintManagerListener(listener);
        }
    }

    public void removeRiverdanceRepaintManagerListener(
            RiverdanceRepaintManagerListener listener
            )
    {
        synchronized (this) {
            if (listeners != null) {
                // ArrayList.remove drops only the first equal entry, so a listener added twice
                // needs two removals from this list.
                listeners.remove(listener);
                repaintManager.removeRiverdanceRepaintManagerListener(listener);
                if (listeners.isEmpty()) {
                    // Reset to null so run can skip taking the lock when there are no listeners.
                    listeners = null;
                }
            }
        }
    }
    
    public void run() {
        if (log.isDebugEnabled()) {
            log.debug("run - RepaintHandler called to check for a repaint...");
        }
        double startTime = MicroTimer.queryTimer();
        // The first run gives 0; later runs give the gap since the previous start. For example,
        // starts at 1000 and 1040 give a sample of 40.
        double calcTime = lastElapseTime == 0 ? 0 : startTime - lastElapseTime;
        lastElapseTime = startTime;
        elapseTime.addSample(calcTime);
        
        // Time left before the cycle deadline, minus the grace period, never negative.
        double calcPaintingTimeBudget = Math.max(0, 
                (cycleDeadline - startTime) 
                - repaintManager.getPaintingGracePeriod());
        // Example: a deadline of 50, a start of 30 and a grace period of 5 give a budget of 15; a
        // start of 48 gives -3, which is recorded as 0.
        paintingTimeBudget.addSample(calcPaintingTimeBudget);
        
        // If we have some dirty components, lets refresh the damage area
        // Items within it will be painted now.
        repaintManager.refreshDamagedArea();
        // Painting happens only when dirty regions remain after the refresh; otherwise the
        // listeners learn through dirtyComponentsPainted(false) that nothing was painted.
        if (repaintManager.getDirtyRegionsCount() > 0)
        {
            if (log.isDebugEnabled()) {
                log.debug("run - We have some dirty regions to repaint...");
            }
            repaintManager.paintDirtyComponentRegions();
        }
        else {
            if (listeners != null) {
                // Iterating under the lock holds off add and remove until every listener has been
                // called.
                synchronized(this) {
                    if (listeners != null) {
                        for (RiverdanceRepaintManagerListener listener : listeners) {
                            listener.dirtyComponentsPainted(false);
                        }
                    }
                }
            }
        }
        double endTime = MicroTimer.queryTimer();
        
        // The sample covers the whole run from startTime, including the refresh and any listener
        // callbacks, not only the paint call.
        paintingTime.addSample(endTime - startTime);
        if (log.isDebugEnabled()) {
            log.debug("run - Budget=" + calcPaintingTimeBudget + ", Consumed=" + (endTime - startTime));
        }
        // The decrement comes last, so a queue slot frees only after this run's work is done.
        synchronized (this) {
            queuedRepaintEventCount--;
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.data.DataListener#handle(com.briberia.monako.data.Data, java.lang.Object)
     */
    public void handle(Data data, Object object)
    {
        if (log.isDebugEnabled()) {
            log.debug("handle - We have received a notification. So we will do a repaint check.");
        }
        // Assumes every notification carries a DataReadyStatus; any other Data type throws
        // ClassCastException here.
        DataReadyStatus dataReadyStatus = (DataReadyStatus) data;
        cycleDeadline = dataReadyStatus.getCycleDeadline();
        // The deadline goes both to this object, for the budget computed in run, and to the
        // repaint manager.
        repaintManager.setCycleDeadline(cycleDeadline);
        // Restarting pushes the fallback timer back by a full delay, so it fires only after a
        // silent gap of that length.
        timeoutTimer.restart();
        synchronized (this) {
            // At most two runs are outstanding: at counts 0 and 1 a run is queued and the count
            // rises, and at 2 no run is added.
            if (queuedRepaintEventCount <= 1) {
                queuedRepaintEventCount++;
                SwingUtilities.invokeLater(this);
            }
        }
    }
    
    public void handleDataLoss(URINode node)
    {
        
    }
    
    public void actionPerformed(ActionEvent aE)
    {
        if (log.isDebugEnabled()) {
            log.debug("actionPerformed - No notification has been received since " 
                + timeoutTimer.getDelay() + "ms. We will force a repaint check.");
        }
        synchronized (this) {
            // This is the same two-run limit as in handle, so a timer tick during a burst of
            // notifications adds no extra run.
            if (queuedRepaintEventCount <= 1) {
                queuedRepaintEventCount++;
                SwingUtilities.invokeLater(this);
            }
        }
    }
    
    public int getQueuedRepaintEventCount()
    {
        return queuedRepaintEventCount;
    }

    /**
     * Gets the mouse listener hysteresis.
     */
    public int getMouseListenerHysteresis()
    {
        return MouseHysteresisListener.getHysteresis();
    }
    
    /**
     * Sets the mouse listener hysteresis.
     */
    public void setMouseListenerHysteresis(int value)
    {
        // The value is passed to MouseHysteresisListener's static setter, not stored in this
        // handler.
        MouseHysteresisListener.setHysteresis(value);
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#dumpComponentTree(int)
     */
    public void dumpComponentTree(int headNumber)
    {
        HeadFrame frame = KaleidoWallApp.getInstance().getFrame(headNumber);
        
        frame.currentComponentRegionStack.dumpComponentTree();
     
    }
    
    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getCurrentTheme()
     */
    public Map<String, String> getCurrentTheme()
    {
        Set<AppContext> appContexts = AppContext.getAppContexts();
        Map<String, String> map = new HashMap<String, String>();
        // Maps each AppContext to the theme stored under the key "currentMetalTheme", using an
        // empty string where none is set; the look and feel's current theme is then added under
        // the key MetalLookAndFeel.
        for (AppContext appContext : appContexts)
        {
            MetalTheme theme = (MetalTheme) appContext.get("currentMetalTheme");
            map.put(appContext.toString(), theme == null ? "" : theme.toString());
        }
        map.put("MetalLookAndFeel", MetalLookAndFeel.getCurrentTheme().toString());
        return map;
    }


    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#getPaintingGracePeriod()
     */
    public double getPaintingGracePeriod()
    {
        return repaintManager.getPaintingGracePeriod();
    }


    /* (non-Javadoc)
     * @see com.briberia.kaleido.app.RepaintHandlerMBean#setPaintingGracePeriod(double)
     */
    public void setPaintingGracePeriod(double paintingGracePeriod)
    {
        // The grace period lives in the repaint manager; run subtracts it from the time left
        // before the deadline.
        repaintManager.setPaintingGracePeriod(paintingGracePeriod);
    }
    
    
}
