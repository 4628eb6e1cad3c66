/*
 * Connects a TCP device link to the timer core. One handler thread reads ASCII lines from the
 * input stream and passes each to the core, and another takes queued commands and writes each one
 * followed by a carriage return. Both handlers wait on a latch that init releases only after the
 * core exists. A scheduled checker runs every REFRESH_INTERVAL seconds: if no line has arrived
 * since its last run, it closes the input stream and resets the core, otherwise it clears the
 * received flag. stop stops the core, shuts down the scheduler and releases the latch.
 */
package com.briberia.adapters.agent.alpermann.timer;

import com.briberia.adapters.agent.alpermann.timer.configuration.TimerFormat;
import com.briberia.adapters.agent.alpermann.timer.core.AlpermannTimerCore;
import com.briberia.adapters.agent.alpermann.timer.protocol.TimerCommand;
import com.briberia.adapters.agent.spi.DeviceAgent;
import com.briberia.adapters.agent.spi.NetworkAgent;
import com.briberia.commons.lang.ServiceException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.NotImplementedException;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

public class AlpermannTimerAgent extends NetworkAgent {

    private static final Logger log = Logger.getLogger(AlpermannTimerAgent.class);
    /**
     * Counter used to name checker threads; it is static, so every agent instance shares it.
     */
    private static int id = 1;

    public static final String TIMER_FORMAT_TAG = "timerformat";
    /**
     * Seconds, used as the checker period and also sent to the device through SetRefresh, so the
     * device is asked to report at least that often.
     */
    public static final int REFRESH_INTERVAL = 10;

    /**
     * Unbounded queue filled by sendCommand and drained by the output handler, so offer never
     * blocks the core's thread.
     */
    private final BlockingQueue<TimerCommand> outputCommandQueue = new LinkedBlockingQueue<TimerCommand>();
    private final ScheduledExecutorService scheduler =
            Executors.newScheduledThreadPool(1, new ThreadFactory() {
                public Thread newThread(Runnable r) {
                    return new Thread(r, "DataReceptionChecker-" + (id++));
                }
            });

    private AlpermannTimerCore core;
    /**
     * Set by the reader for each line and cleared by the checker, so a reset needs one full silent
     * period between checks. For example, a line at 1s, a check at 10s that clears the flag, no
     * lines after that, and a check at 20s that resets.
     */
    private volatile boolean dataReceived = false;
    /**
     * Marks a close made on purpose by the checker, so the IOException the reader then gets is not
     * logged as an error.
     */
    private volatile boolean closingInputStream = false;
    private volatile CountDownLatch initializerFlag;
    /**
     * Latest input stream given to handleTCP, kept so the checker can close it and end the blocked
     * read.
     */
    private volatile InputStream handleOnInputStream;

    public AlpermannTimerAgent()
    {
    }

    @Override
    public void init(Map params) throws ServiceException
    {
        // The latch is created before super.init and released only after the core is built, so the
        // waiting handlers never see a null core.
        initializerFlag = new CountDownLatch(1);
        super.init(params);
        TimerFormat format = getFormat(params);
        core = new AlpermannTimerCore(this, format);
        initializerFlag.countDown();
        // The first check runs one full interval after init, which gives the device time to send
        // its first lines.
        scheduler.scheduleAtFixedRate(new DataReceptionChecker(), (long) REFRESH_INTERVAL, (long) REFRESH_INTERVAL, TimeUnit.SECONDS);
    }

    @Override
    public void stop() {
        // Clearing core means a second stop skips the core.
        if (core != null) {
            core.stop();
            core = null;
        }
        scheduler.shutdownNow();

        // just to be sure the initialized flag does not block the handler threads
        initializerFlag.countDown();
        
        super.stop();
    }

    /**
     * The parameter must match a TimerFormat constant name exactly, so "Basic" works but "basic"
     * makes valueOf throw, and that is rethrown as a ServiceException.
     */
    private TimerFormat getFormat(Map<String, String> params) throws ServiceException
    {
        final TimerFormat result;
        String format = params.get(TIMER_FORMAT_TAG);
        if (format == null) {
            throw new ServiceException("The format parameter cannot be null.");
        }
        try {
            result = TimerFormat.valueOf(format);
        } catch (Exception e) {
            throw new ServiceException("The timer format parameter " + format + " is invalid.", e);
        }
        return result;
    }

    public void handleTCP(InputStream in)
    {
        // The stream is recorded and the closing flag cleared for each new connection, so a later
        // checker close applies to this stream.
        handleOnInputStream = in;
        closingInputStream = false;

        // in a crazy world, handleTCP(InputStream) can be called BEFORE init(params) is called!
        try {
            initializerFlag.await();
        } catch (InterruptedException e) {
            // nothing special here: even if it gets interrupted, it's going to run now
        }

        try {
            // readLine accepts lines ending in \n, \r or \r\n.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "US-ASCII"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Read line: " + line);
                }
                // The flag is set before processing, so the line counts even if the core is slow
                // with it.
                dataReceived = true;
                // processResponse only queues the line, so the read loop does not wait for the
                // reply to be handled.
                core.processResponse(line);
            }
            log.warn("End of stream reached.");
        } catch (UnsupportedEncodingException e) {
            log.error("Unable to initialise InputStreamReader.", e);
        } catch (IOException e) {
            // An IOException caused by the checker closing the stream is expected and is not
            // logged.
            if (!closingInputStream) {
                log.error("Error while reading line from input stream.  Will reset the connection.", e);
            }
            // TODO: notify the core
        }
    }

    public void handleTCP(OutputStream out)
    {
        // in a crazy world, handleTCP(OutputStream) can be called BEFORE init(params) is called!
        try {
            initializerFlag.await();
        } catch (InterruptedException e) {
            // nothing special here: even if it gets interrupted, it's going to run now
        }

        // The writer uses the platform default charset.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(out));
        TimerCommand command;
        try {
            // take blocks until a command arrives and never returns null, so the loop ends only
            // through InterruptedException.
            while ((command = outputCommandQueue.take()) != null) {
                if (log.isDebugEnabled()) {
                    log.debug("Sending: " + command.getCommandString());
                }
                // Each command ends with a carriage return and is flushed at once, so it is not
                // held in the writer's buffer.
                writer.print(command.getCommandString() + "\r");
                writer.flush();
            }
        } catch (InterruptedException e) {
            log.debug("handleTCP(out)-got interrupted", e);
        }
    }

    public void handleUDP(byte[] data)
    {
        throw new NotImplementedException();
    }

    /**
     * The core calls this from its processing thread; the command is written later by the output
     * handler.
     */
    public void sendCommand(TimerCommand command) {
        outputCommandQueue.offer(command);
    }

    /**
     * Scheduled watchdog that forces a reconnect when the device goes quiet.
     */
    private class DataReceptionChecker implements Runnable {

        public void run() {
            if (!dataReceived) {
                log.warn("No data received from device whitin 10 seconds.  Reseting connection.");
                // Before any input stream has been handed over, nothing is closed and the core is
                // not reset.
                if (handleOnInputStream != null) {
                    try {
                        closingInputStream = true;
                        handleOnInputStream.close();
                    } catch (IOException e) {
                        // we don't care, the stream might be already broken
                    }

                    // The reset puts the core back in NOT_CONNECTED with a fresh processor thread,
                    // so the handshake starts again at the next Hello.
                    core.reset();
                }
            } else {
                dataReceived = false;
            }
        }
    }

    // Just to warm-up the engine!
    public static void main(String[] args) throws ServiceException {
        // Sets up console logging, builds a sample parameter map and calls init, which builds the
        // core and starts the checker.
        BasicConfigurator.configure();

        DeviceAgent agent = new AlpermannTimerAgent();
        Map<String, String> params = new HashMap<String, String>();
        params.put("network", "TCP");
        params.put("ip", "10.6.5.4");
        params.put("port", "8851");
        params.put(TIMER_FORMAT_TAG, "Basic");
        params.put("baseURI", "agent.26000://local/123456-xxxx-xxxxxx-1234");
        params.put("DeviceFriendlyName", "Alpermann+Velte timer system");
        params.put("simulation", "simulation");

        System.setProperty("com.briberia.adapters.vroom.jmxurl", "service:jmx:rmi:///jndi/rmi://10.6.9.39:8086/jmxrmi");
        agent.init(params);
    }

}//end AlpermannTimerAgent
