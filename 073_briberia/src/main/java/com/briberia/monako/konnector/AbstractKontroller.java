/*
 * Reference-counted base for a writer that queues outgoing buffers and drains them on a background
 * thread. open() reads the queue size and offer timeout from system properties, creates the
 * bounded queue, starts the consumer thread and calls openWriter. write() only enqueues; the
 * consumer passes each buffer's backing array to the subclass's write(int, byte[]). close() lowers
 * the static count. When the count reaches zero, or on every close if isSingleInstance is false,
 * it stops the consumer after the queue drains and calls closeWriter.
 */
package com.briberia.monako.konnector;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;
import EDU.oswego.cs.dl.util.concurrent.Takable;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractKontroller implements Kontroller {
	
	protected abstract void openWriter();
	protected abstract void write(int length, byte[] barray);
	protected abstract void closeWriter();
	protected abstract boolean isWriterMappedToHardware() throws Error;
	
	
    /**
     * Logs at info level when the static logger exists, and otherwise prints to standard output.
     */
    public static void wtrace(String s) {
    	if(log != null) {
    		if(log.isInfoEnabled()) {
    			log.info(s);
    		}
    	}
    	else
    	{
    		System.out.println(s);
    	}
    }

	
    private static Log log = LogFactory.getLog(AbstractKontroller.class);
    
    /**
     * Static, so it is shared by all instances of every subclass.
     */
    private static int instanceKontrollerCount = 0;
    private BoundedLinkedQueue inQ = null;
    private QueueConsumer qConsume = null;
    private int queueSize;
    private int queueWriteDelay;
    
    
    AbstractKontroller()
    {
    }
    
    /**
     * A subclass returning false gets a new queue, consumer and writer on every open, and every
     * close tears them down.
     */
    protected boolean isSingleInstance()
    {
    	return true;
    }

    @Override
    public synchronized void open() {
    	// True on the first open, or on every open when instances are not shared.
    	if(!( isSingleInstance() && instanceKontrollerCount != 0)){
        	log.info("Opening Kontroller for first time...");
            String prop = System.getProperty("com.briberia.monako.konnector.queueSize", "10000");
            // A non-numeric property makes parseInt throw NumberFormatException out of open().
            queueSize = Integer.parseInt(prop);
            prop = System.getProperty("com.briberia.monako.konnector.queueWriteDelay", "100");
            queueWriteDelay = Integer.parseInt(prop);
            inQ = new BoundedLinkedQueue(queueSize);
            qConsume = new QueueConsumer(inQ);
            qConsume.start();
        		
    		openWriter();
        } else {
            if (log.isInfoEnabled()) {
                log.info("Already opened... current instance count=" + instanceKontrollerCount);
            }
        }
        instanceKontrollerCount++;
    }
    
    /**
     * Fails at once with KonnectorOverflowException when the queue is full. Otherwise offer waits
     * up to queueWriteDelay milliseconds and throws KonnectorQueueWriteException if no room opens.
     * Before open, the buffer is dropped and only an error is logged.
     */
    @Override
    public void write(ByteBuffer value) throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
        if (inQ != null) {
            if (inQ.size() >= queueSize) {
                throw new KonnectorOverflowException();
            }
            if (!inQ.offer(value, queueWriteDelay)) {
                throw new KonnectorQueueWriteException();
            }
        } else {
            log.error("Kontroller Queue is NULL!; Kontroller was not OPENED!");
        }
    }

    @Override
    public synchronized void close() {
        instanceKontrollerCount--;
        // Extra closes drive the count below zero, which is only logged.
        if (isSingleInstance() && instanceKontrollerCount != 0) {
            if (instanceKontrollerCount < 0) {
                if (log.isInfoEnabled()) {
                    log.info("Closing kontroller; instances are < 0 : " + instanceKontrollerCount);
                }
            } else {
                if (log.isInfoEnabled()) {
                    log.info("Closed called but instances are > 0 : " + instanceKontrollerCount);
                }
            }
        } else {
        	Thread consumerThread = qConsume;
            // Cleared before the interrupt so the consumer's loop condition fails and it stops
            // after the queue is empty.
            qConsume = null;
            consumerThread.interrupt();
            // wait for thread to steal out of  read;
            try {
                consumerThread.join();
            } catch (InterruptedException e) {
            }
        		
    		closeWriter();
        }
    }

    @Override
    public boolean isSimulated() throws IllegalStateException {
        if (instanceKontrollerCount == 0) {
            throw new IllegalStateException("open must be called first");
        }
        return isWriterMappedToHardware();
    }
    
    /**
     * Each queued buffer must expose a backing array: array() throws for direct or read-only
     * buffers, and the whole array is written regardless of position and limit.
     */
    private class QueueConsumer extends Thread {

        private Takable cmdQ = null;

        public QueueConsumer(Takable queue) {
            super("Kontroller Queue Consumer");
            cmdQ = queue;
        }

        @Override
        public void run() {

            Thread thisThread = Thread.currentThread();
            // Keeps running while it is still the current consumer or items remain queued.
            while ( thisThread == qConsume || !inQ.isEmpty() ) {
                try {
                    ByteBuffer bbuf = (ByteBuffer) cmdQ.take();
                    byte[] barray = bbuf.array();
                    AbstractKontroller.this.write(barray.length, barray);
                } catch( InterruptedException iex ) {
                    // drain what is left in the queue before stopping
                    while (!inQ.isEmpty()) {
                        try {
                            ByteBuffer bbuf = (ByteBuffer) cmdQ.poll(0);
                            byte[] barray = bbuf.array();
                            AbstractKontroller.this.write(barray.length, barray);
                        } catch( InterruptedException niex) {
                            break;
                        }
                    }
                    break;
                }
            }
        }

    }
}
