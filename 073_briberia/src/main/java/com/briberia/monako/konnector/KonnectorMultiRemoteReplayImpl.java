/*
 * Multi-remote Konnector that still runs the network assembly on each read but returns buffers
 * from its own list in round-robin order. Until a buffer is added, the list holds one zeroed
 * default frame stamped with the stimulus magic number.
 */
package com.briberia.monako.konnector;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class KonnectorMultiRemoteReplayImpl extends KonnectorMultiRemoteImpl implements DataSource {

	private List<ByteBuffer> buffers;
	private ByteBuffer defaultBuffer;
	private int bufferIndex;
	
	// Default Size
	protected static final int BUFFER_SIZE = Integer.getInteger("com.briberia.monako.konnector.BUFFER_SIZE", 1520640 / 5);
	// Magic Number: les 4 premiers octets d'une paquet de stimulus
	protected static final int STIM_MAGIC_NUMBER = 0xFAB4FAB4;
	
	protected KonnectorMultiRemoteReplayImpl(boolean createServerSocket) {
		super(createServerSocket);
		
		ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
		defaultBuffer = buffer;
		int limit = defaultBuffer.capacity();
		// put blank frame of default size
		for (int i=0; i < limit; i=i+4) {
			// BUFFER_SIZE must be a multiple of 4; the default of 304128 bytes takes 76032 int
			// writes.
			defaultBuffer.putInt(i, 0);
		}
		// put Stimulus magic number
		defaultBuffer.putInt(0, STIM_MAGIC_NUMBER);
		
		buffers = new ArrayList<ByteBuffer>();
		buffers.add(defaultBuffer);
		
		bufferIndex = 0;
	}
	
	public final void addBuffer(ByteBuffer byteBuffer) {
		// While only the default frame is listed, the first added buffer replaces it.
		if (buffers.size()==1 && buffers.get(0).equals(defaultBuffer)) {
			buffers.remove(0);
			buffers.add(0, byteBuffer);
		} else {
			buffers.add(byteBuffer);
		}
	}
	
	public final void resetBuffers() {
		buffers.clear();
		buffers.add(0, defaultBuffer);
		bufferIndex = 0;
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.monako.konnector.KonnectorMultiRemoteImpl#waitRead()
	 */
	@Override
	public ByteBuffer waitRead() {
		super.waitRead();
		return getBuffer();
	}
	
	private synchronized ByteBuffer getBuffer() {
		ByteBuffer result = buffers.get(bufferIndex);
		// With three buffers, successive reads return indexes 0, 1, 2, 0.
		bufferIndex = ((bufferIndex+1) >= buffers.size()) ? 0 : bufferIndex+1;
		return result;
	}
}
