/*
 * AbstractKontroller whose writer hooks each call one native method of the Konnector library
 * loaded in the static block.
 */
package com.briberia.monako.konnector;

import com.briberia.commons.library.NativeLoader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class KontrollerImpl extends AbstractKontroller {

	static {
		NativeLoader.loadLibrary("Konnector");
	}

	private native void openWriterNative();

	private native void writeNative(int size, byte[] value);

	private native void closeWriterNative();

	private native boolean isWriterMappedToHardwareNative() throws Error;

	public static void wtrace(String message) {
		// Static fields initialize in textual order, so log is still null while the library above
		// loads; any call made then falls back to standard output.
		if (log != null) {
			if (log.isInfoEnabled()) {
				log.info(message);
			}
		} else {
			System.out.println(message);
		}
	}

	private static Log log = LogFactory.getLog(KontrollerImpl.class);

	public KontrollerImpl() {
		super();
	}

	@Override
	protected void closeWriter() {
		closeWriterNative();
	}

	@Override
	protected boolean isWriterMappedToHardware() throws Error {
		return isWriterMappedToHardwareNative();
	}

	@Override
	protected void openWriter() {
		openWriterNative();
	}

	@Override
	protected void write(int size, byte[] value) {
		writeNative(size, value);
	}

}
