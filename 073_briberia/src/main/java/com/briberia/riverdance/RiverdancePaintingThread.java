package com.briberia.riverdance;

import com.briberia.commons.stats.SamplesTracker;
import com.briberia.commons.util.MicroTimer;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.ClassUtils;

/**
 * <p>
 * This thread is responsible to ask the RiverdanceRepaintManager to actually do the painting.
 * </p>
 */
public class RiverdancePaintingThread extends Thread {

    /**
     * The repaint manager asked to paint, on the Event dispatcher thread.
     */
    private final RiverdanceRepaintManager repaintManager;

    /**
     * The number of milliseconds to wait between each scheduling of painter.run().
     */
    private final long sleepTime;

    /**
     * A separately named statistics tracker, keeping the last 200 painting durations.
     */
    private final SamplesTracker paintingTime = new SamplesTracker(200, ClassUtils.getPackageName(getClass()) + ":name=PaintingTimeStats");

    /**
     * The instance of the runnable object that tells the repaint manager to paint.
     */
    private final Runnable painter = new Runnable() {
        // Runs on the event dispatch thread. The damaged area is refreshed first so the backbuffer
        // holds valid pixels before the dirty regions are painted over it.
        public void run() {
            double startTime = MicroTimer.queryTimer();
            // Paint the area that has been damaged, and make sure the backbuffer contains valid pixel for this area.
            repaintManager.refreshDamagedArea();
            // Finally, paint the invalid regions.
            repaintManager.paintDirtyComponentRegions();
            double endTime = MicroTimer.queryTimer();
            double took = endTime - startTime;
            paintingTime.addSample(took);
        }
    };


    /**
     * Builds a new painting thread that will ask the specified repaint manager to paint 30 times per second when run() is called.
     *
     * @param aRepaintManager The repaint manager to ask for painting.
     */
    public RiverdancePaintingThread(RiverdanceRepaintManager aRepaintManager) {
        // 30 paints per second gives a sleep of 1000 / 30 = 33 ms, slightly above 30 per second.
        this(aRepaintManager, 30);
    }

    /**
     * Builds a new painting thread that will ask the specified repaint manager to paint at specified frequency when run() is called.
     *
     * @param aRepaintMananger The repaint manager to ask for painting.
     * @param aFrequency       The number of paint requests per second.
     */
    public RiverdancePaintingThread(RiverdanceRepaintManager aRepaintMananger, int aFrequency) {
        repaintManager = aRepaintMananger;
        // Integer division. A frequency above 1000 gives 0 ms, and a frequency of 0 throws
        // ArithmeticException.
        sleepTime = 1000 / aFrequency;
        setPriority(MIN_PRIORITY);
        // Daemon, so this thread does not keep the VM alive.
        setDaemon(true);
    }

    /**
     * The loop never exits. An interrupt is only printed, and the daemon flag lets the VM exit
     * anyway.
     */
    public void run() {
        paintingTime.setMaxThreshold(10);
        while (true) {
            try {
                // invokeLater does not wait. If painting takes longer than sleepTime, painter runs
                // pile up on the event queue.
                Thread.sleep(sleepTime);
                // Ask the Repaint Manager to paint the window.
                SwingUtilities.invokeLater(painter);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }
}
