package com.briberia.monako.konnector;

import com.briberia.commons.lang.NativeInfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Used in {@link LocalKonnection} to feed multiple data source consumers directly from a local ByteBuffer,
 * not through a shared ByteBuffer hardware-mapped to the Symphony PC memory like {@link LocalClientImpl} and
 * {@link SharedMemoryDataSource}.
 */
public class MultiBufferMemoryKonnector extends MemoryKonnector implements LocalClient, DataSource {

	/** log. */
	private final static Log log = LogFactory.getLog(MultiBufferMemoryKonnector.class);

	/** singleton. */
	private static MultiBufferMemoryKonnector instance;
	
	/** the buffers. */
	private List<ByteBuffer> buffers;
	
	/** the default buffer. */
	private ByteBuffer defaultBuffer;
	
	/** the current buffer index. */
	private int bufferIndex;
	
	
	/** Prevent instances. */
	private MultiBufferMemoryKonnector() {
	}

	/**
	 * This class is a singleton because it messes with static stuff.
	 * @return the one and only instance.
	 */
	public static synchronized MultiBufferMemoryKonnector getInstance() {
		if (instance == null) {
			instance = new MultiBufferMemoryKonnector();
			//init the default buffer
			ByteBuffer aByteBuffer = ByteBuffer.allocate(NativeInfo.getSharedMemoryBufferSize());
			instance.defaultBuffer = aByteBuffer; //the default
			// reset all
			int limit = aByteBuffer.capacity();
			for (int i = 0; i < limit; i += 4) {
				aByteBuffer.putInt(i, 0x00000000);
			}
			aByteBuffer.putInt(0, STIM_MAGIC_NUMBER);
			instance.buffers = new ArrayList<ByteBuffer>();
			instance.buffers.add(aByteBuffer);
			instance.bufferIndex = 0;
		}
		return instance;
	}

	@Override
	protected synchronized ByteBuffer getBuffer() {
		// Buffers are handed out round-robin, wrapping to 0. With [A, default], calls return A,
		// default, A, and so on.
		ByteBuffer next = buffers.get(bufferIndex);
		bufferIndex = bufferIndex + 1 >= buffers.size() //the next 
			? 0 : bufferIndex + 1;
		return next;
	}
	
	public final void addBuffer(ByteBuffer aByteBuffer) {
		//when a new buffer is added, futher buffers are added after it as to support multiple concurrency.
		if (buffers.size() == 1 && buffers.get(0).equals(defaultBuffer)) { //if only the default buffer is in there then put the new one in front of it
			buffers.add(0, aByteBuffer);
		} else {
			buffers.add(aByteBuffer);
		}
	}
	
	public final void resetBuffers() {
		// Restores the single default buffer, so getBuffer keeps working after every added buffer
		// is dropped.
		this.buffers.clear();
		this.buffers.add(0, defaultBuffer);
		this.bufferIndex = 0;
	}
}
