package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Used in {@link LocalKonnection} to feed the data source directly from a local ByteBuffer, not through
 * a shared ByteBuffer hardware-mapped to the Symphony PC memory like {@link LocalClientImpl} and
 * {@link SharedMemoryDataSource}.
 */
public class MemoryKonnector extends AbstractKonnector implements LocalClient {
	/** log. */
	private final static Log log = LogFactory.getLog(MemoryKonnector.class);

	/** singleton. */
	private static MemoryKonnector instance;

	/**
	 * The magic number placed at the start of the buffer.
	 */
	protected static final int STIM_MAGIC_NUMBER = 0xfab4fab4;

	/** The lock on this side; used for synchronizing Kxs with incoming PCode. */
	private final Object waitReadlock = new Object();

	/** The buffer to read through. */
	private ByteBuffer buffer;

	/** the listener receiving the PCode data. */
	private static PCodeListener pcodeListener;

	/** The buffer size. */
	protected int bufferSize;

	
	/** Restricts instantiation to this class and its subclasses. */
	protected MemoryKonnector() {
	}

	/**
	 * This class is a singleton because it messes with static stuff.
	 * 
	 * @return the one and only instance.
	 */
	public static synchronized MemoryKonnector getInstance() {
		// The constructor is protected, so subclasses create their own separate instances; the
		// static listener is still shared by all of them.
		if (instance == null) {
			instance = new MemoryKonnector();
		}
		return instance;
	}

	@Override
	public ByteBuffer waitRead() {
		synchronized (waitReadlock) {
			try {
				// Returns after any notifyKXS, an interrupt or a spurious wakeup; no flag records
				// whether a notify came first.
				waitReadlock.wait();
			} catch (InterruptedException e) {
				log.warn("waitRead - wait interrupted.", e);
				// not much we can do...
			}
		}
		// A subclass may override getBuffer, so each wakeup can hand back a different buffer.
		return getBuffer();
	}

	@Override
	ByteBuffer openImpl() {
		return getBuffer();
	}

	@Override
	void closeImpl() {

	}

	@Override
	boolean isBufferMappedToHardwareImpl() {
		return false;
	}

    
    // =============== LocalClient impl methods ================

    /**
     * Stores the listener and the buffer size.
     * @return the local buffer, created lazily.
     */
    @Override
    public ByteBuffer init(PCodeListener pcodeListenerArg, int bufferSizeArg) {
    	pcodeListener = pcodeListenerArg;
    	this.bufferSize = bufferSizeArg;
    
    	this.bufferSize = bufferSizeArg; 
		// Only the first call allocates, using this size; later init calls return the existing
		// buffer unchanged, whatever size they pass.
		return getBuffer();
    }
	
    /**
     * This is how this source provides access to Memory.
     * @param byteCommand the pcode bytes
     */
    public void handlePCode(byte [] byteCommand) {
		try {
			// With no listener, the PCode is dropped silently.
			if(pcodeListener != null) {				
				pcodeListener.handle(byteCommand);
			}
	    } catch (Throwable ex) { // catching Throwable allows listeners and threads to be very stable. Errors are logged hence no harm
	        log.warn("Failed to dispatch a PCode.", ex);
	    }
    }

    @Override
    public void notifyKXS() {
		synchronized (waitReadlock) {
			// notifyAll wakes every thread blocked in waitRead, not just one.
			waitReadlock.notifyAll();
		}
    }

    @Override
	public void quit() {
	}

	/**
	 * @return the buffer, allocated and reset on first use.
	 */
	protected synchronized ByteBuffer getBuffer() {
		if (buffer == null) { // lazy initialization.
			// The assert only runs with -ea. Otherwise a size of 0 gives an empty buffer, and
			// putInt(0) below throws IndexOutOfBoundsException.
			assert(bufferSize != 0) : "Invalid buffer size.";
			buffer = ByteBuffer.allocate(bufferSize);
			// reset all
			int limit = buffer.capacity();
			for (int i = 0; i < limit; i += 4) {
				buffer.putInt(i, 0x00000000);
			}
			buffer.putInt(0, STIM_MAGIC_NUMBER);
		}
		return buffer;
	}
}
