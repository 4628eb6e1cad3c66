package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.library.NativeLoader;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class provides API for creating and using via JNI a kxsClient java singleton within the same JVM where
 * konnector service (KXS) is loaded.
 
 * KXS when runs loads a client java singleton and provides a 'listener' mechanism without using a socket connection
 * and this sort of connection can replace the TCP/IP communication protocol.
 *
 */
public class LocalClientImpl implements LocalClient {

    /** log */
    private final static Log log = LogFactory.getLog(LocalClientImpl.class);
    /** the byte buffer for data <---> for a GWK connected to KXS over tcp/ip this buffer looks like "tcpip socket". */
    private ByteBuffer sharedMem; // shared memory
    /** the {@link PCodeListener} instance whose {@link PCodeListener#handle(byte[] command)} will be called when new data are ready to be read. */
    private static PCodeListener pcodeListener;

    /**
     * The magic number placed at the start of the shared memory.
     */
    private static final int STIM_MAGIC_NUMBER = 0xfab4fab4;

    /**
     * Denotes if this client java singleton is initialized on the context of the current thread's classloader.
     */
    private static ThreadLocal<Boolean> contextClassLoaderInitialized = new ThreadLocal<Boolean>() {
        @Override
        protected Boolean initialValue() {
            // Every thread starts out false, so the first echoBytes call on each native calling
            // thread sets its context class loader.
            return Boolean.FALSE;
        };
    };
   
    /** the one and only instance. */
    private static LocalClientImpl instance = new LocalClientImpl();
    
    /**
     * The instance is created during class initialization, so the first call here also loads the
     * native Konnector library.
     */
    public static LocalClientImpl getInstance() {
        return instance;
    }
    
    /**
     * Private constructor enforcing single instance per classloader
     */
    private LocalClientImpl() {
    	log.info("Creation of LocalClientImpl Singleton");
    	// Load the native Konnector library
    	NativeLoader.loadLibrary("Konnector");
    }

    /**
     * Initializes the class and connects to the native world.
     * @return the shared memory ByteBuffer obtained from the native side through initNativeWithSize().
     * @param listener the listener receiving the PCode data.
     * @param bufferSize the size of the shared memory buffer in bytes.
     */
    @Override
    public ByteBuffer init(PCodeListener listener, int bufferSize) {
    	log.info("init of LocalClientImpl Singleton");
        pcodeListener = listener;
        // A second init without an intervening quit() is rejected, because quit() is what clears
        // sharedMem.
        if (sharedMem != null) {
            throw new IllegalStateException("LocalClientImpl is already initialized");
        }
        log.info("Calling LocalClientImpl.initNativeWithSize to get sharedmemory ByteBuffer reference");        
		
        // The native side allocates the buffer, and its size is given in bytes.
        sharedMem = (ByteBuffer) initNativeWithSize(bufferSize);
		// A missing buffer ends the whole JVM with status -1 rather than throwing.
		if (sharedMem == null) {
			log.error("Constructor: ByteBuffer NULL");
			System.exit(-1);
		}

		log.info("ByteBuffer size = " + sharedMem.capacity() + " Byte order = " + sharedMem.order());
		// reset all
		int limit = sharedMem.capacity();
		// The loop zeroes 4 bytes per step, so the capacity must be a multiple of 4. With a
		// capacity of 10, putInt at 8 needs bytes 8 to 11 and throws IndexOutOfBoundsException.
		// Zeroing comes before the magic number goes to offset 0, or the loop would overwrite it.
		for (int i = 0; i < limit; i += 4) {
			sharedMem.putInt(i, 0x00000000);
		}
		// placing the MAGIC number in position 0.

		sharedMem.putInt(0, STIM_MAGIC_NUMBER);
		return sharedMem;
    }
    
    /**
     * Notifies KXS that data are ready to be read.
     */
    @Override
    public void notifyKXS() {
        log.debug("Calling LocalClientImpl.notifyNative()");
        if (sharedMem != null) {
            //wake native method and tell it to write back the dispositions to hardware
            notifyNative();
        }else{
            throw new IllegalStateException("KXS cannot be notified without the reference to shared memory");
        }
    }


    /**
     * Stops sending data to this client's java listener instance and releases any resources associated with this instance.
     */
    @Override
    public final void quit() {
    	log.info("Calling LocalClientImpl.quitNative to close native konnector service");
        // The native service is shut down before the Java state is cleared. Once sharedMem is
        // null, notifyKXS throws and init may run again.
        quitNative();
        // This flag is thread-local, so only the thread calling quit() is reset; other threads
        // keep their flag.
        contextClassLoaderInitialized.set(Boolean.FALSE);
        //this instance should probably be recreated from the outside...
        pcodeListener = null;
        sharedMem = null;
    }


    /**
     * Called from native in order to give bytes to the (single) instance of PCodeListener.
     * @param buf the PCode.
     */
    public static void echoBytes(byte[] buf) {
        // if the calling thread has changed then set the current thread context loader accordingly
        if (!contextClassLoaderInitialized.get()) {
        	
            // PRQA S 2100 1
            Thread.currentThread().setContextClassLoader(LocalClientImpl.class.getClassLoader());
            
            // This happens once per calling thread, so listener code that resolves classes through
            // the context loader uses this library's loader.
            contextClassLoaderInitialized.set(Boolean.TRUE);
        }        

		// Throwable is caught so that nothing thrown by a listener reaches the native caller. With
		// no listener, the PCode is dropped.
		try {
			if(pcodeListener != null) {				
				pcodeListener.handle(buf);
			}
	    } catch (Throwable ex) { // catching Throwable allows listeners and threads to be very stable. Errors are logged hence no harm
	        log.warn("Failed to dispatch a PCode.", ex);
	    }
    }


    // =============== JNI methods ================
    /**
     * Initialize methods within the java client.
     */
     private native Object initNativeWithSize(int bufferSize) throws OutOfMemoryError;

    /**
     * Notifies the loaded konnector service.
     */
    private synchronized native void notifyNative();

    /**
     * Shuts down the loaded konnector service.
     */
    private native void quitNative();
           
    /**
     * for testing only
     * @param args - ignored.
     */
    public static void main (String args[]) {
		// accessing directly LocalClientImpl singleton implementation
		LocalClientImpl client = getInstance();
		
		ByteBuffer sharedMem = client.init(new PCodeListener(){
            public void handle(byte[] pcodeBytes) {
                System.out.print("Received PCode: ");
                for(byte pcodeByte: pcodeBytes){
                    System.out.print(Byte.toString(pcodeByte)+ " ");
                }
                System.out.println();
            }
        }, NativeInfo.getSharedMemoryBufferSize());
		System.out.println("Shared memory has capacity: " + sharedMem.capacity());
		try {
			// Needs the native library and a running KXS; the two-second pause is the window in
			// which data can arrive.
			Thread.sleep(2000);		// just to control kxs on/off
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		client.quit();
	}
    
}
