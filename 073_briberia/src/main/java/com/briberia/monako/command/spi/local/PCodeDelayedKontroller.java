package com.briberia.monako.command.spi.local;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.Kontroller;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps a Kontroller.
 * All PCodes sent with this class will be scheduled and delayed (30 milliseconds by default,
 * configurable through the {@link #PCODE_DELAY_PROPERTY} system property).
 * If a new PCode replaces one still waiting in the queue, the earlier one is cancelled
 * and only the new one will be fired.
 */
public class PCodeDelayedKontroller implements Kontroller {

    private static final Log log = LogFactory.getLog(PCodeDelayedKontroller.class);
    
    public static final String PCODE_DELAY_PROPERTY = "com.briberia.monako.command.spi.local.PCodeDelayedKontroller.delay";
    /**
     * Read once at class load. A missing or non-integer property gives 30 ms.
     */
    private static final int PCODE_DELAY = Integer.getInteger(PCODE_DELAY_PROPERTY, 30);

    private static Kontroller configuredDelegateInstance;

    /**
     * Fixed when the single instance is built on the first getInstance call. Calling
     * setDelegateKontrollerInstance later does not change it.
     */
    private final  Kontroller delegateKontroller = (configuredDelegateInstance != null)?configuredDelegateInstance:PCodeReplayKontroller.getInstance();
    private final ConcurrentMap<String, ScheduledFuture<Void>> scheduledPcodes = new ConcurrentHashMap<String, ScheduledFuture<Void>>();
    /**
     * A single thread runs every delayed write, so delayed writes never overlap at the delegate.
     */
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class LazyInstanceHolder {
        private static final Kontroller instance = new PCodeDelayedKontroller();
    }

    public static Kontroller getInstance() {
        return LazyInstanceHolder.instance;
    }

    /**
     * Use this method to configure the delegate kontroller (PCodeDelayedKontroller will use by default PCodeReplayKontroller).
     * Must be called before the first getInstance()
     * @param delegate the kontroller that will be used
     */
    public static void setDelegateKontrollerInstance(Kontroller delegate) {
        configuredDelegateInstance = delegate;
    }

    private PCodeDelayedKontroller() {
        // forbid direct access
    }

    public void open() {
        delegateKontroller.open();
    }

    public void write(final ByteBuffer binary)
            throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
    	try {
            // The binary is split, and each PCode is scheduled on its own under its key. PCodes
            // with different keys never cancel each other.
            PCode[] pcodes = PCodeHelper.reverseBinary(binary);
            for (final PCode pcode : pcodes) {
                // instead of writing directly to the kontroller (the card), we will schedule the call and return immediately.
                // this way if a new pcode is called before the first one is processed, we can cancel it
                Callable<Void> pcodeExecution = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Only this PCode's binary is sent, not the whole input buffer.
                        delegateKontroller.write(pcode.getBinary());
                        return null;
                    }
                };
                ScheduledFuture<Void> scheduled = executor.schedule(pcodeExecution, PCODE_DELAY, TimeUnit.MILLISECONDS);
                // Only the latest future per key is kept. Example: two writes with the same key 10
                // ms apart under a 30 ms delay cancel the first, so only the second reaches the
                // delegate.
                ScheduledFuture<Void> oldPCodeScheduled = scheduledPcodes.put(pcode.getKey(), scheduled);

                // Cancel previous PCode scheduling.
                if (oldPCodeScheduled != null && !oldPCodeScheduled.isDone()) {
                    // With false, a write that has already started finishes; only one still
                    // waiting is dropped.
                    oldPCodeScheduled.cancel(false);


                }
            }
        } catch (UnknownOpcodeException e) {
            // When parsing fails, nothing is scheduled, so the binary never reaches the delegate.
            log.warn("write - Received an Unknown Opcode. Could not save the PCode(s).", e);
        } catch (ParsingErrorException e) {
            log.warn("write - Error while parsing the PCode binary. Could not save the PCode(s).", e);
        } 
    }

    public void close() {
        delegateKontroller.close();
    }

    @Override
    public boolean isSimulated() throws IllegalStateException {
        return delegateKontroller.isSimulated();
    }
}
