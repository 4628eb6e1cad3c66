/*
 * Reference-counted base for a reader that waits for filled buffers from a subclass and hands each
 * one to registered listeners on its own thread. The first open() calls openImpl, sizes a heap
 * reference buffer from the result, joins the optional static watchdog and starts the wait thread.
 * Later opens only raise the count. The open count is static, so it is shared by every instance of
 * every subclass. The run loop calls waitRead, copies frames for pending dumps, optionally
 * snapshots the buffer before the listeners run and compares it afterwards. dumpBuffer and
 * multiDumpBuffer block on this object's monitor until the run loop signals that the frames were
 * captured.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.timer.AtomicCaller;
import com.briberia.commons.timer.HashsetWatchDog;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.konnector.fifo.logging.FifoPacketLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public abstract class AbstractKonnector implements AtomicCaller, Konnector, Runnable {

    private static Log log = LogFactory.getLog(AbstractKonnector.class);
    
    // Define a static logger variable so that it references the Logger instance named "com.briberia.monako.konnector.AbstractKonnector.WatchDogTimer".
    private static Logger logWatchDog = Logger.getLogger("com.briberia.monako.konnector.AbstractKonnector.WatchDogTimer"); 
	/**
	 * Non-null only when the watchdog system property is "true" at class load; open() and the run
	 * loop skip all watchdog work while it is null.
	 */
	private static HashsetWatchDog<AbstractKonnector> konnectorInstances = null;
    
    public static final String FRAME_MODEL_ID_KEY  = "com.briberia.monako.konnector.FrameModelId";
    private static final String CHECK_FOR_MODIFIED_BUFFER_KEY 
            = "com.briberia.monako.konnector.checkForModifiedBuffer";
    /**
     * Count of open() calls not yet matched by close(). It is static, so only the first open in
     * the JVM calls openImpl and starts a wait thread.
     */
    private static int instanceCount = 0;

    static {
        boolean isWatchDog = Boolean.getBoolean("com.briberia.monako.konnector.AbstractKonnector.activeDecoderWatchDog");
        if (isWatchDog) {
	        Integer timeOut = Integer.getInteger("com.briberia.monako.konnector.AbstractKonnector.watchDogTimeout", 90);
    		konnectorInstances = new HashsetWatchDog<AbstractKonnector>(timeOut.intValue(), 30L, "Local Konnector WatchDog Race Condition");
            // timeoutCallback dumps every thread's stack only when this level has since been set
            // to DEBUG, then puts it back to ERROR, so each switch to DEBUG yields one dump.
            logWatchDog.setLevel(Level.ERROR);
        }
    }
    
    
	/**
	 * The run loop and processFifoData iterate while holding this list's lock, so registerCallback
	 * and unregisterCallback from other threads wait until the current notification round ends.
	 */
	private final List<KonnectorListener> callbacks = Collections.synchronizedList(new ArrayList<KonnectorListener>());
    /**
     * run() keeps looping only while this field still refers to the running thread; close() ends
     * the loop by setting it to null.
     */
    private Thread waitThread = null;
    /**
     * A blank value means no dump is pending; the run loop captures frames only while it holds a
     * file name.
     */
    private String snapFile = "";
    private int snapFileCount = 0;
    /**
     * Frames already copied into dBuffers; the run loop compares it against snapFileCount, the
     * number requested.
     */
    private int currentSnapCount = 0;
    private ByteBuffer[] dBuffers = null;
    /**
     * shmIntCount is the number of whole 4-byte ints, so a 1026-byte buffer gives 256 ints and the
     * dump copy leaves the last 2 bytes as zero.
     */
    private int shmSize = 0, shmIntCount = 0;
    /**
     * Heap copy taken before listeners run when checkForModifiedBuffer is set, then compared after
     * they return.
     */
    private ByteBuffer referenceBuffer = null;
    private boolean checkForModifiedBuffer = false;
    
    /**
     * Written by the wait thread around each waitRead and read back through getAtomicTime, so it
     * is volatile.
     */
    protected volatile long lastWakeupTime = 0;
    
    enum KonnectorStatus 
    {
    	construct, open, starting, stopping, closing, waitForWakeup, 
    	bufferReadness, copyBuffer, listenerCallback, compareBuffer
    };
   

    /**
     * Last step the wait thread reached; timeoutCallback logs it to show where the thread stalled.
     */
    KonnectorStatus konnectorStatus = KonnectorStatus.construct;

    
    AbstractKonnector() {
        // determine whether listeners are checked for modifying the buffer
        checkForModifiedBuffer = Boolean.getBoolean(CHECK_FOR_MODIFIED_BUFFER_KEY);
        lastWakeupTime = java.lang.Long.MAX_VALUE;
        // Registered first, so this logger precedes every later listener in the notification
        // order.
        registerCallback(FifoPacketLogger.getInstance());
    }
    
    /**
     * Called in a loop by run(); a null result is logged and the loop simply waits again.
     */
    public abstract ByteBuffer waitRead();
    abstract ByteBuffer openImpl();
    abstract void closeImpl();
    abstract boolean isBufferMappedToHardwareImpl();

    /**
     * Only the first open calls openImpl. A failure there is rethrown as KonnectorException before
     * the count rises, so a later open tries again. Later opens return null because buf is never
     * assigned for them.
     */
    @Override
    public synchronized ByteBuffer open() throws KonnectorException {
    	konnectorStatus = KonnectorStatus.open;

    	ByteBuffer buf = null;
        if (instanceCount == 0) {
            if (log.isInfoEnabled()) {
                log.info("Opening konnector for first time...");
            }
            try {
                buf = openImpl();
            }
            catch (Throwable th) {
                buf = null;
                log.error("Could not open the Konnector.", th);
                throw new KonnectorException(th.getMessage());
            }

            // If openImpl gives null, the sizes and the reference buffer are set instead by the
            // run loop from the first buffer waitRead returns.
            if (buf != null) {
            	shmSize = buf.capacity();
            	// For example 4096 bytes gives 1024 ints.
            	shmIntCount = shmSize / 4;
            	referenceBuffer = ByteBuffer.allocate(shmSize);
                log.info("ByteBuffer Size = " + buf.capacity() + " Byte Order = " + buf.order());
            }
            
        	if(konnectorInstances != null)
        		konnectorInstances.insertAtomicTimer(this);
			
            startWaitThread();
        } else {
            if (log.isInfoEnabled()) {
                log.info("Already opened... current instance count=" + instanceCount);
            }
        }
        // Raised for every successful open, first or not; close() must be called the same number
        // of times.
        instanceCount++;
        return buf;
    }
    
    /**
     * No-op while a wait thread exists; maximum priority is requested only on Linux.
     */
    protected void startWaitThread() {
        if (waitThread == null) {
        	konnectorStatus = KonnectorStatus.starting;
            waitThread = new Thread(this, "KonnectorImplWaitThread");
            if (NativeInfo.isLinux())
            	waitThread.setPriority(java.lang.Thread.MAX_PRIORITY);
            waitThread.start();
        }
    }

    @Override
	public void registerCallback(KonnectorListener listener) {
        if (listener != null) {
        	callbacks.add(listener);
        }
    }

    @Override
	public void unregisterCallback(KonnectorListener listener) {
        if (listener != null) {
        	callbacks.remove(listener);
        }
    }

    @Override
    public void close() {
        
    	// Captured before the lock because the field is cleared below and the thread must still be
    	// joined.
    	Thread dyingThread = waitThread;
        synchronized(this) {
            // An extra close beyond the open count is logged and ignored, so the count never goes
            // negative.
            if (instanceCount == 0) { 
                if (log.isInfoEnabled()) {
                     log.info("Closing konnector; Trying to close with instance being 0 !!!!");
                }
                return;
            }
            instanceCount--;
            if (instanceCount > 0) {
                if (log.isInfoEnabled()) {
                    log.info("Close Konnector called but instances are > 0 : " + instanceCount);
                }
                return;
            }
            // clearing it makes the wait thread leave its loop
            waitThread = null;
        }
        
        // Joined outside the monitor because the run loop synchronizes on this object to notify
        // dump waiters and would otherwise block forever.
        try
        {
    		if (dyingThread != null)
    			dyingThread.join();
        }
        catch(InterruptedException ie)
        {
        	log.error("The Konnector Master Thread doesn't want to die");
        }
    		
        konnectorStatus = KonnectorStatus.closing;
        
        // Listeners are cleared and closeImpl is called only after the wait thread has exited, so
        // no callback runs during teardown.
        synchronized(this) {
        	callbacks.clear();
        	closeImpl();
        }
        
    }

    @Override
    public boolean isSimulated() throws IllegalStateException {
        if (instanceCount == 0) {
            throw new IllegalStateException("open must be called first");
        }
        return isBufferMappedToHardwareImpl();
    }

    /**
     * Writes every byte up to capacity with absolute gets, ignoring position and limit. I/O
     * failures are only logged, so the caller never sees them.
     */
    private final synchronized void dumpBufferToFile(String aFile,ByteBuffer buffer) {
        FileOutputStream out = null;
        try {
            File outFile = new File(aFile);
            out = new FileOutputStream(outFile);
            if (log.isWarnEnabled()) {
                try {
                    log.warn("Dumping raw data buffer in file " + outFile.getCanonicalFile());
                }
                catch (IOException e1) {
                    log.warn("Unable to get file canonical form: " + e1.getMessage());
                }
            }
            for (int i=0; i<buffer.capacity(); i++){
                byte item = buffer.get(i);
                out.write(item);
            }
        } catch (IOException e) {
            if (log.isWarnEnabled()) {
                log.warn("snapByteBuffer - Unable to open file: " + e.getMessage());
            }
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e1) {
            }
        }
    }

    /**
     * One-frame form of multiDumpBuffer, so the file written is aFile + ".0".
     */
    @Override
    public synchronized void dumpBuffer(String aFile) throws KonnectorException {
		
    	try 
    	{
    		multiDumpBuffer(aFile, 1);
		}
    	catch (KonnectorException ex) 
    	{
			throw ex;
		}
	}
    
    /**
     * Handshake with run(): the capture buffers and count are set before snapFile, whose non-blank
     * value starts capture. N frames need N+1 wakeups, because the frame after the last one copied
     * clears snapFileCount and notifies. For example, with 2 frames the wakeups copy frames 0 and
     * 1, and the third wakes this method. With 0 frames the first wakeup finishes at once and no
     * file is written.
     */
    @Override
    public synchronized void multiDumpBuffer(String aFile, int numberOfFrames) throws KonnectorException 
    {
        
		dBuffers = new ByteBuffer[numberOfFrames];
		for(int i=0;i< numberOfFrames;i++)
		{
			dBuffers[i] = ByteBuffer.allocate(shmSize);
		}
		snapFileCount = numberOfFrames;
		currentSnapCount = 0;
    	snapFile = aFile;
        try {
            // wait() releases this monitor so the wait thread can enter its synchronized block and
            // call notifyAll; an interrupt is ignored and falls through to the check.
            this.wait(5000);
        } catch (InterruptedException e) 
        {
        }
        // A count still non-zero means the run loop did not finish within the wait, so the dump
        // state is reset before throwing.
        if(snapFileCount !=0)
        {
        	snapFile = "";
        	snapFileCount = 0;
			dBuffers = null;
			String err = "Cannot dumpBuffer (dump did not completed in 5 sec)";
            if (log.isErrorEnabled()) {
                log.error(err);
            }
            throw new KonnectorException(err); 
        }
        
		for(int i = 0; i< numberOfFrames;i++)
		{
			// Files are named aFile.0, aFile.1, and so on, in capture order.
			dumpBufferToFile(snapFile + "." + i, dBuffers[i]);
		}
        snapFile = "";
		dBuffers = null;
    }

    @Override
    public void run() {
        ByteBuffer objBuf;
        ByteBuffer nativeBuf;

        Thread myThread = Thread.currentThread();
        while (waitThread == myThread) {

        	// Stamped before and after the blocking waitRead, so the watchdog sees how long the
        	// thread has gone without passing either point.
        	if(konnectorInstances != null)
        		lastWakeupTime = konnectorInstances.getCurrentTime();
            konnectorStatus = KonnectorStatus.waitForWakeup;

            nativeBuf = waitRead();
            
            if(konnectorInstances != null)
        		lastWakeupTime = konnectorInstances.getCurrentTime();
            
            if (nativeBuf == null) {
                log.warn("Received null page from waitReadNative. Driver closing or read timeout");
                continue;
            }
            // Sizes taken from the first buffer when openImpl returned none.
            if (referenceBuffer == null) 
            {
            	shmSize = nativeBuf.capacity();
            	shmIntCount = shmSize / 4;
            	referenceBuffer = ByteBuffer.allocate(shmSize);
            }
            // Listeners get a read-only view with its own position, so they cannot write through
            // it.
            objBuf = nativeBuf.asReadOnlyBuffer();

        	if (!(objBuf == null)) {

        		konnectorStatus = KonnectorStatus.bufferReadness;
        		
                if (StringUtils.isNotBlank(snapFile)) {
                	if(currentSnapCount < snapFileCount)
                	{
                		// The relative getInt calls advance the view 4 bytes at a time from
                		// position 0.
                		objBuf.position(0);
                		// Read into a local because multiDumpBuffer sets the field to null when it
                		// times out.
                		ByteBuffer[] snapBuffers = dBuffers;
                		if (snapBuffers!=null){
                			ByteBuffer snapBuffer = snapBuffers[currentSnapCount];
                			snapBuffer.position(0);
                	        for (int i=0;i<shmIntCount;i++) {
                	        	snapBuffer.putInt(objBuf.getInt());
                	        }
                		}
                		
                		currentSnapCount++;
                	}
                	else
                	{
                		// All requested frames are captured; clearing the count is what
                		// multiDumpBuffer checks after waking.
                		snapFileCount = 0;
                        synchronized (this)
                        {
                            this.notifyAll();
                        }
                	}
                }
                
                // The snapshot must be taken before the listeners run so the later comparison can
                // show changes made during the callbacks.
                if(checkForModifiedBuffer) 
                {
                	konnectorStatus = KonnectorStatus.copyBuffer;
                	copyBuffer(objBuf, referenceBuffer);
                }
                
            	synchronized(callbacks)
            	{
                    konnectorStatus = KonnectorStatus.listenerCallback;
            		for(KonnectorListener listener : callbacks)
            		{
                		
                			listener.handle(objBuf);
                	    
            		}
            	}
            	
            	// compare a bufferwith the reference buffer for modifications
                if (checkForModifiedBuffer) 
                {
                	// The view is read-only, so any difference found here was written through
                	// another reference to the same memory.
                	konnectorStatus = KonnectorStatus.compareBuffer;
                	compareBuffers(objBuf, referenceBuffer);
           	    }
                
        	}
        }
        
        konnectorStatus = KonnectorStatus.stopping;
        if (log.isWarnEnabled()) {
            log.warn("KonnectorImplWaitThread HAS STOPPED!");
        }
    }

	/**
	 * Compares byte by byte with absolute indexes and logs each differing offset. For example,
	 * offset 0x10 changing from 0x7f to 0x80 gives one log line. The reference must be
	 * heap-backed, because its array() is used.
	 */
	private void compareBuffers(ByteBuffer buf, ByteBuffer reference) 
    {
        int length = reference.capacity();
        assert reference.hasArray();  // only backed by heap allocation allowed
        assert reference.capacity() == buf.capacity();
        byte [] referencea = reference.array();
        for (int i = 0;  i < length; i++) {
            if (buf.get(i) != referencea[i]) {
                log.error("Konnector: modified buffer detected, offset: 0x" 
                        + Integer.toHexString(i) + " old value: 0x" + Integer.toHexString(referencea[i] & 0xFF)
                        + " new value: 0x" + Integer.toHexString(buf.get(i) & 0xFF));
            }
        }
    }
    
	/**
	 * Takes the first path whose buffer exposes an array. The run loop passes a read-only view,
	 * for which hasArray() is false, so it copies through the heap reference's array with a bulk
	 * get.
	 */
	private void copyBuffer(ByteBuffer src, ByteBuffer dest) {
        assert dest.capacity() == src.capacity();
        if (src.hasArray()) {
            dest.position(0);
            dest.put(src.array());
        } else if (dest.hasArray()) {
            src.position(0);
            src.get(dest.array()); 
        } else {
            // neither buffer has a backing array: copy byte by byte
            for (int i = 0; i < src.capacity(); i++) {
                dest.put(i, src.get(i));
            }
        }
        
    }

    /**
     * Requires a prior open; the id comes from the FRAME_MODEL_ID_KEY system property and defaults
     * to 2.
     */
    @Override
    public int getFrameModelId() {
        if (instanceCount < 1) {
            throw new UnsupportedOperationException("The konnector must be opened first before getting the frame model identifer");
        }

        return Integer.getInteger(FRAME_MODEL_ID_KEY, 2).intValue();
    }
    
	@Override
	public long getAtomicTime() {
		return lastWakeupTime;
	}

	/**
	 * Logs the wait thread's last status, dumps all stacks once if the watchdog logger is at
	 * DEBUG, and then stamps lastWakeupTime with the watchdog's current time.
	 */
	@Override
	public void timeoutCallback() {
			
        log.warn("Detected timeout condition in Master Thread Konnector with Konnector Status = " + konnectorStatus);
        
        if(logWatchDog.getLevel() == Level.DEBUG)
        {
        	String threadStack = generateAndCaptureThreadDump();
        	log.warn("\n ********** Dumping KXS JVM Thread Stack ********** \n");
        	log.warn(threadStack);
        	logWatchDog.setLevel(Level.ERROR);
        }
        
        lastWakeupTime = konnectorInstances.getCurrentTime();

	}

	/**
	 * Each thread's toString is followed by its frames, one per line and indented by a tab.
	 */
	private String generateAndCaptureThreadDump() 
	{
		StringBuffer stringBuffer = new StringBuffer();
		Map<Thread,StackTraceElement[]> allStackTracesMap = Thread.getAllStackTraces();

		stringBuffer.append("\n\n");
		
		for (Map.Entry<Thread,StackTraceElement[]> mapEntry : allStackTracesMap.entrySet()) 
		{
			Thread thread = mapEntry.getKey();
			
			stringBuffer.append(thread+"\n");

			StackTraceElement[] stackTraceElementArray = mapEntry.getValue();
			
			for(StackTraceElement stackTraceElement : stackTraceElementArray)
			{
				stringBuffer.append("\t"+stackTraceElement+"\n");
			}
		}
		
		return stringBuffer.toString();
	}
	
	/**
	 * Wraps the arguments in one packet and delivers it to each listener in registration order. It
	 * holds both this monitor and the list lock, so it runs one at a time with open, close and
	 * dumps.
	 */
	@Override
	public synchronized void processFifoData(int hardId, int inputNumber, FifoType type, byte[] payload) {
	    FifoPacket packet = new FifoPacketImpl(hardId, inputNumber, type, payload);

	    synchronized (callbacks) {
            if (log.isDebugEnabled()) {
                log.debug("FifoPacket to process.  Notifiying: " + Arrays.toString(callbacks.toArray()) + " with: " + packet);
            }
	        for(int i = 0; i < callbacks.size(); i++) {
	            callbacks.get(i).handle(packet);
            }
	    }
	}
}
