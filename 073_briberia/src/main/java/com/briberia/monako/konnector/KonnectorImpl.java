package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorListener;
import com.briberia.commons.library.NativeLoader;
import com.briberia.monako.konnector.fifo.FifoPacketProvider;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * La classe Konnector est la classe d'accès native au konnector, pour
 * l'utiliser il faut appeler la méthode {@link #open()}, lire avec la méthode
 * {@link #waitRead} et fermer avec la méthode {@link #close()}.
 * </p>
 */
public final class KonnectorImpl extends AbstractKonnector implements Konnector, Runnable, RemoteDescriptorListener {

	/**
	 * Opens an Konnector, activates the Konnector Card, and dma reads.
	 * 
	 * @return first packet
	 * @throws OutOfMemoryError
	 */
	private native Object openNative() throws OutOfMemoryError;

	/**
	 * 
	 * @param size
	 * @return the buffer with the specified size
	 * @throws OutOfMemoryError
	 */
	private native Object openNativeWithSize(int size) throws OutOfMemoryError;

	/**
	 * Waits until the read as been finished.
	 * 
	 * @return the buffer
	 * @throws Error
	 */
	private native Object waitReadNative() throws Error;

	/**
	 * Closes the connector, completes the channel.
	 */
	private native void closeNative();

	/**
	 * Tells whether the buffer is mapped to the hardware.
	 */
	private native boolean isBufferMappedToHardwareNative() throws Error;

	/**
	 * Logs at info level. Output goes to standard output only while the static log field is still
	 * unassigned.
	 */
	public static void trace(String message) {
		if (log != null) {
			if (log.isInfoEnabled()) {
				log.info(message);
			}
		} else {
			System.out.println(message);
		}
	}

	private static Log log = LogFactory.getLog(KonnectorImpl.class);

	// Loads the Konnector dll for this class
	static {
		// The native methods of this class resolve only after this library is loaded.
		NativeLoader.loadLibrary("Konnector");
	}

	public KonnectorImpl() {
		super();
	}

	/**
	 * Remote descriptor callbacks are stopped before the native close.
	 */
	@Override
	void closeImpl() {
		// On stoppe le RemoteDescriptorListener
		RemoteDescriptor.getInstance().removeListener(this);

		closeNative();
	}

	@Override
	boolean isBufferMappedToHardwareImpl() {
		return isBufferMappedToHardwareNative();
	}

	/**
	 * Prefers the sized native open. If the loaded library lacks that entry point, the
	 * UnsatisfiedLinkError falls back to openNative. Remote descriptors are listened to only after
	 * the buffer is opened.
	 */
	@Override
	ByteBuffer openImpl() {
		ByteBuffer buffer = null;

		// Tries to open with buffer size if the native lib implementation
		// exists.
		// - This permit backward compatiblity
		try {
			buffer = (ByteBuffer) openNativeWithSize(NativeInfo.getSharedMemoryBufferSize());
		} catch (UnsatisfiedLinkError ex) {
			buffer = (ByteBuffer) openNative();
		}

		// On Ecoute les Descripteurs a distance
		RemoteDescriptor.getInstance().addListener(this);

		return buffer;
	}

	/**
	 * Blocks in native code until the read completes.
	 */
	@Override
	public ByteBuffer waitRead() {
		return (ByteBuffer) waitReadNative();
	}

	/**
	 * A null descriptor is ignored. Every update creates a new FifoPacketProvider for each info
	 * with a FIFO port, and none is kept here.
	 */
	public void descriptorUpdated(RemoteDescriptor descriptor) {
		if (descriptor == null) {
			return;
		}

		for (RemoteDescriptorInfo info : descriptor.getInfos()) {
			// TODO: Il faudrait peut-être remplacer par un service
			if (info.hasFifoPort()) {
				new FifoPacketProvider(info, this);
			}
		}
	}
}
