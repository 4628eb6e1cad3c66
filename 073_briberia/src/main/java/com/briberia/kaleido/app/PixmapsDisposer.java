/*
 * Watches how many X server pixmaps this process holds and forces a garbage collection when the
 * count passes a limit. start first checks that the host is a non-development Linux system, that
 * the JVM runs the ConcurrentMarkSweep collector with an explicit-GC-invokes-concurrent flag, that
 * the XRender pipeline is active, and that xrestop exits with status 0. Only when all of these
 * hold does it schedule a PixmapsChecker on a single-thread executor, which parses xrestop output
 * each period; stop shuts that executor down.
 */
package com.briberia.kaleido.app;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.ServiceException;
import com.briberia.commons.lang.Serviceable;

import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * This service aims at detecting that more than a certain amount of pixmaps (20 000 by default) exist in the X server.
 * When that happens, the service will force the JVM to run the GC, to free Swing resources.
 * <P>
 * It only runs when the GC used is the CMS one and it can be forced with the -XX:+ExplicitGCInvokesConcurrent JVM argument.
 * It is also required that the graphics pipeline use the XRender extension.
 * <P>
 * This service makes use of the 'xrestop' shell command on the default X display ('xrestop -d :0 -b -m 1').
 */
public class PixmapsDisposer implements Serviceable {
    private static final Log log = LogFactory.getLog(PixmapsDisposer.class);


    /**
     * Seconds between checks, read from a system property named after this class, with a default
     * of 60. It also sets the five-period wait after a forced collection, which is 300000 ms by
     * default.
     */
    private static final long PIXMAPS_CHECK_PERIOD = Integer.getInteger(PixmapsDisposer.class.getCanonicalName() + ".pixmapsCheckPeriod", 60);


    /**
     * Stays null when start returns early or any condition fails, which is why stop checks it.
     */
    private ScheduledExecutorService executor;


    private static final String xrestopCommand = "xrestop -d :0 -b -m 1";


    /**
     * {@inheritDoc}
     */
    public void start(String[] args) throws ServiceException {
        if (NativeInfo.isDevelopmentSystem() || !NativeInfo.isLinux()) {
            log.info("start - PixmapsDisposer do not run on a development system or non-Linux machine.");
            return;
        }

        boolean cmsGarbageCollector = false;
        // Compares exactly against the collector name the JVM reports for CMS; any other collector
        // leaves the flag false.
        List<GarbageCollectorMXBean> garbageCollectors = ManagementFactory.getGarbageCollectorMXBeans();
        for (GarbageCollectorMXBean garbageCollectorMXBean : garbageCollectors) {
            if ("ConcurrentMarkSweep".equals(garbageCollectorMXBean.getName())) {
                cmsGarbageCollector = true;
                break;
            }
        }

        boolean explicitGCInvokesConcurrent = false;
        RuntimeMXBean runtime = ManagementFactory.getRuntimeMXBean();
        List<String> inputArguments = runtime.getInputArguments();
        // Only these exact argument strings count, so one of the two flags must appear in this
        // form on the JVM command line.
        if (inputArguments.contains("-XX:+ExplicitGCInvokesConcurrent") || inputArguments.contains("-XX:+ExplicitGCInvokesConcurrentAndUnloadsClasses")) {
            explicitGCInvokesConcurrent = true;
        }

        boolean isXRenderAvailable = false;
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        try {
            Class<?> x11GraphicsEnvironmentClass = Class.forName("sun.awt.X11GraphicsEnvironment");
            // isAssignableFrom accepts the X11 class or any subclass of it. With any other
            // graphics environment, the flag stays false and no method lookup happens.
            if (x11GraphicsEnvironmentClass.isAssignableFrom(ge.getClass())) {
                // We should use the X11GraphicsEnvironment to check if the XRender pipeline is active.
                try {
                    Method isXRenderAvailableMethod = x11GraphicsEnvironmentClass.getMethod("isXRenderAvailable");
                    // The null target works only for a static method. Any failure is caught below
                    // and leaves the flag false.
                    isXRenderAvailable = (Boolean) isXRenderAvailableMethod.invoke(null);
                } catch (NoSuchMethodException e) {
                    log.debug("start - Cannot get the isXRenderAvailable method. Consider the XRender pipeline not active.", e);
                } catch (Exception e) {
                    log.error("start - Problem invoking the isXRenderAvailable method. Consider the XRender pipeline not active.", e);
                }
            }
        } catch (ClassNotFoundException e) {
            // Not an X11 environment: XRender is considered not available.
        }

        boolean xrestopAvailable = false;
        try {
            // Runs the same command the checker uses, as a probe. A missing binary makes exec
            // throw, and a nonzero exit status leaves the flag false.
            Process xrestop = Runtime.getRuntime().exec(xrestopCommand);
            try {
                // The output is read to its end so the child never blocks on a full pipe.
                BufferedReader output = new BufferedReader(new InputStreamReader(xrestop.getInputStream()));
                while (output.readLine() != null) {
                }
                int result = xrestop.waitFor();
                if (result == 0) {
                    xrestopAvailable = true;
                }
            } finally {
                // Closing all three streams releases the pipe handles of the finished child
                // process.
                xrestop.getOutputStream().close();
                xrestop.getInputStream().close();
                xrestop.getErrorStream().close();
            }
        } catch (Exception e) {
            log.debug("start - xrestop seems not available on the system.", e);
        }

        log.info("JVM uses the ConcurrentGarbageCollector (" + cmsGarbageCollector + "), explicit GC invokes the Concurrent GC (" + explicitGCInvokesConcurrent + "), XRender pipeline is enabled (" + isXRenderAvailable + "), xrestop is available (" + xrestopAvailable + ").");
        if (cmsGarbageCollector && explicitGCInvokesConcurrent && isXRenderAvailable && xrestopAvailable) {
            log.info("We will monitor the pixmaps count.");

            executor = Executors.newSingleThreadScheduledExecutor();
            // An initial delay of 0 runs the first check immediately. Because there is only one
            // thread, runs never overlap, so the checker's fields need no synchronization.
            executor.scheduleAtFixedRate(new PixmapsChecker(), 0, PIXMAPS_CHECK_PERIOD, TimeUnit.SECONDS);
        } else {
            log.info("We will not monitor the pixmaps count.");
        }
    }


    /**
     * {@inheritDoc}
     */
    public void stop() {
        if (executor != null) {
            // shutdown stops future runs but lets a check already in progress finish.
            executor.shutdown();
        }
    }


    /**
     * {@inheritDoc}
     */
    public void reload(String[] args) throws ServiceException {
    }


    /**
     * Runs the service on its own with console logging at debug level. start never reads its
     * arguments, so null is accepted, and reading one byte from standard input stops the service.
     */
    public static void main(String[] args) throws ServiceException, IOException {
        BasicConfigurator.configure();
        Logger.getRootLogger().setLevel(Level.DEBUG);

        PixmapsDisposer disposer = new PixmapsDisposer();
        disposer.start(null);

        System.out.println("Press a key to stop the service");
        System.in.read();

        disposer.stop();
    }


    private class PixmapsChecker implements Runnable {

        /**
         * -1 means no count is recorded. lastGCRun is -1 while no forced collection is pending;
         * otherwise it holds the time, in milliseconds, of the last System.gc call.
         */
        private int pixmapCount = -1;
        private long lastGCRun = -1;
        /**
         * Matches a whole line such as "pixmaps : 123", with any surrounding spaces. The digit
         * group may be empty, in which case parseInt throws and getPixmapsCount returns -1.
         */
        private Pattern pixmapsPattern = Pattern.compile("^\\s*pixmaps\\s*:\\s*(\\d*)\\s*$");
        /**
         * Read once per checker from a system property named after the outer class, with a default
         * of 20000.
         */
        private final int maxPixmapsAllowed = Integer.getInteger(PixmapsDisposer.class.getCanonicalName() + ".maxPixmapsAllowed", 20000);


        public void run() {
            boolean checkFreePixmaps = true;

            // First, check if we have previously asked the GC to run.
            if (lastGCRun != -1) {
                int newPixmapsCount = getPixmapsCount();
                if (newPixmapsCount <= maxPixmapsAllowed) {
                    // We managed to get the pixmaps count down. Stop there.
                    log.info("pixmapsChecker - We managed to free " + (pixmapCount - newPixmapsCount) + " pixmaps. We now use only " + newPixmapsCount + " pixmaps.");
                    pixmapCount = -1;
                    lastGCRun = -1;
                    checkFreePixmaps = false;
                } else {
                    log.debug("pixmapsChecker - Pixmaps used have not decrease enough yet (" + newPixmapsCount + ").");
                    // Example with the defaults: a collection is forced at 25000 pixmaps, and the
                    // next run 60 s later reads 21000. Since 60000 ms is under 300000 ms, it keeps
                    // waiting; at a run 300 s or more after the collection, it gives up and clears
                    // lastGCRun.
                    if (System.currentTimeMillis() - lastGCRun < 5 * PIXMAPS_CHECK_PERIOD * 1000) {
                        log.debug("pixmapsChecker - Wait a bit more for the GC to take effect.");
                        checkFreePixmaps = false;
                    } else {
                        log.info("pixmapsChecker - We couldn't free enough pixmaps by forcing a run of the GC (still " + newPixmapsCount + " pixmaps used).");
                        // checkFreePixmaps stays true here, so this same run measures again and
                        // may force another collection at once.
                        lastGCRun = -1;
                    }
                }
            }

            // Reached on a run with no pending collection, or when the wait has run out.
            if (checkFreePixmaps) {
                pixmapCount = getPixmapsCount();
                if (pixmapCount > maxPixmapsAllowed) {
                    log.info("pixmapsChecker - We use too many pixmaps: " + pixmapCount + " pixmaps.");
                    log.warn("pixmapsChecker - Force a run of the Garbage Collector to free pixmaps resources.");
                    System.gc();
                    // This timestamp starts the wait that later runs measure against.
                    lastGCRun = System.currentTimeMillis();
                }
            }
        }


        private int getPixmapsCount() {
            Process xrestop = null;
            try {
                xrestop = Runtime.getRuntime().exec(xrestopCommand);
                BufferedReader inputStreamReader = new BufferedReader(new InputStreamReader(xrestop.getInputStream()));

                // Find the resources of our own client, then its pixmaps line
                String line = null;
                boolean inOurWindow = false;
                // Lines before the first one naming the service launcher thread are skipped. From
                // that line on, the first pixmaps line found is returned.
                while ((line = inputStreamReader.readLine()) != null) {
                    // String.matches must match the whole line, so the leading and trailing .* let
                    // the name appear anywhere in it.
                    if (line.matches(".*com-miranda-executive-service-ServiceLauncherThread.*")) {
                        inOurWindow = true;
                    }
                    if (inOurWindow) {
                        Matcher m = pixmapsPattern.matcher(line);
                        if (m.matches()) {
                            return Integer.parseInt(m.group(1));
                        }
                    }
                }
                // Returned when no client line appears, or when no pixmaps line follows it.
                return -1;
            } catch (Exception e) {
                log.error("pixmapsChecker - Could not get the pixmap count.", e);
                return -1;
            } finally {
                // Ends a child still writing the output that was not read, and closes its streams.
                if (xrestop != null) {
                    // Runs whether or not the count was found, including after the early return
                    // from inside the loop.
                    xrestop.destroy();
                }
            }
        }
    }
}
