package com.briberia.monako.konnector;

/**
 * A reverse of {@link NonGwkKontroller} where the individual consumers parse a ByteBuffer instead
 * of a stream. 
 */
public class MemoryKontroller extends AbstractKontroller {	
	/** The (only) instance. */
	private static MemoryKontroller instance;

	/** 
	 * Prevent instances. 
	 */
	private MemoryKontroller(){
	}
	
	
	/**
	 * @return the (only) instance.
	 */
	public static synchronized MemoryKontroller getInstance() {
		if (instance == null) {
			instance = new MemoryKontroller();
		}
		return instance;
	}

	@Override
	protected void openWriter() {
		
	}

	@Override
	protected void write(int size, byte[] value) {
		// Delivered synchronously on the caller's thread, with no buffer in between. The listener
		// is static, so it reaches the one set through any MemoryKonnector, subclasses included.
		MemoryKonnector.getInstance().handlePCode(value);		
	}	
	
	@Override
	protected void closeWriter() {
		
	}	
	
	@Override
	protected boolean isWriterMappedToHardware() throws Error {
		return false;
	}
}
