/*
 * Process-wide, filterable logger for FIFO packets, configured at run time through its management
 * interface. getInstance lazily builds the single instance, starts its consumer thread and
 * registers it as an MBean. Producers call logPacket or handle; packets that pass the enable flags
 * and the type, card and input filter sets are offered to a bounded queue, and the consumer thread
 * takes each one and writes it to the log. Adding any filter turns logging on, and removing the
 * last filter turns it off again, unless log-all mode is set.
 */
package com.briberia.monako.konnector.fifo.logging;

import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.konnector.KonnectorListener;
import com.briberia.monako.konnector.fifo.FifoPacket;
import com.briberia.monako.konnector.fifo.FifoPacketImpl;
import com.briberia.monako.konnector.fifo.FifoType;
import com.briberia.monako.konnector.fifo.UnknownTypeFifoPacketImpl;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementation for logging {@link FifoPacket}s.  This implementation can support logging packets from
 * all supported {@link FifoType}s, or support logging based on a filter including: slot hardId, {@link FifoType},
 * and/or input number.  By default packet logging is disabled and can only be configured by exposed MBeans.  
 * 
 * In case of the FIFO Type that isn't currently supported in this method the <code>UnknownTypeFifoPacketImpl</code>
 * should be used.
 * 
 */
public class FifoPacketLogger implements KonnectorListener, FifoPacketLoggerMBean {
	
	private static final Log log = LogFactory.getLog(FifoPacketLogger.class);
	
	private static FifoPacketLogger instance;
	
	/**
	 * Bounded to 500 entries; offer in handle drops a packet without blocking when the queue is
	 * full, so the firmware reader is never held up by logging.
	 */
	private final ArrayBlockingQueue<FifoPacket> packetQueue =  new ArrayBlockingQueue<FifoPacket>(500);
	
	/**
	 * Holds raw type ids, so unrecognised types can be filtered by their byte value too.
	 */
	private final Set<Byte> fifoTypes = Collections.synchronizedSet(new HashSet<Byte>());
	private final Set<Integer> slotHardIds = Collections.synchronizedSet(new HashSet<Integer>());
	private final Set<Integer> inputNumbers = Collections.synchronizedSet(new HashSet<Integer>());
	
	private boolean loggingEnabled = false;
	private boolean logAll = false;
	
	private FifoPacketLogger() {
		new Thread(new LoggingQueueProcessor(), "LoggingFifoPacketProcessor").start();
	}
	
	/**
	 * Get instance of the FIFO packet logger
	 */
	public static synchronized FifoPacketLogger getInstance() {
		if (instance==null) {
			instance = new FifoPacketLogger();
			instance.registerMBean();
		}
		return instance;
	}
	
	@Override
	public void handle(ByteBuffer objBuf) {
		return;
	}

	@Override
	public void handle(FifoPacket packet) {
		if (shouldLog(packet)) {
			if (log.isDebugEnabled()) {
				log.debug("FifoPacketLogger-Received: "+packet);
			}
			packetQueue.offer(packet);
		}
	}
	
	/**
	 * Log a FIFO packet of a known type.
	 */
	public void logPacket(int hardId, int inputNumber, FifoType fifoType, byte[] data) {
		// Checking the flag here avoids building a packet object while logging is off; handle then
		// applies the full filter.
		if (loggingEnabled) {
			handle(new FifoPacketImpl(hardId, inputNumber, fifoType, data));
		}
	}
	
	/**
	 * Log a FIFO packet of an unknown type.
	 */
	public void logPacket(int hardId, int inputNumber, byte fifoTypeId, byte[] data) {
		if (loggingEnabled) {
			handle(new UnknownTypeFifoPacketImpl(hardId, inputNumber, fifoTypeId, data));
		}
	}
	
	@Override
	public void logAllPackets() {
		// The filter sets are kept, not cleared; they are ignored while logAll holds and become
		// active again once any enable call clears logAll.
		loggingEnabled = true;
		logAll = true;
	}

	@Override
	public void enableLoggingOfFifoType(byte fifoType) {
		loggingEnabled = true;
		// Enabling a specific filter leaves log-all mode, so after logAllPackets this call narrows
		// logging to matching packets.
		logAll = false;
		fifoTypes.add(fifoType);
	}

	@Override
	public void disableLoggingOfFifoType(byte fifoType) {
		fifoTypes.remove(fifoType);
		// Removing the last entry of the last non-empty set turns logging off entirely through
		// stopAllLogging.
		checkToDisableLogging();
	}

	@Override
	public void enableLoggingOfCard(int slotHardId) {
		loggingEnabled = true;
		logAll = false;
		slotHardIds.add(slotHardId);
	}

	@Override
	public void disableLoggingOfCard(int slotHardId) {
		slotHardIds.remove(slotHardId);
		checkToDisableLogging();
	}

	@Override
	public void enableLoggingOfInput(int inputNumber) {
		loggingEnabled = true;
		logAll = false;
		inputNumbers.add(inputNumber);
	}

	@Override
	public void disableLoggingOfInput(int inputNumber) {
		inputNumbers.remove(inputNumber);
		checkToDisableLogging();
	}

	@Override
	public void stopAllLogging() {
		loggingEnabled = false;
		logAll = false;
		fifoTypes.clear();
		slotHardIds.clear();
		inputNumbers.clear();
	}

	@Override
	public String getSupportedFifoTypes() {
		FifoType[] types = FifoType.values();
		StringBuilder sb = new StringBuilder();
		for (FifoType fifoType : types) {
			sb.append(fifoType.getId());
			sb.append("-");
			sb.append(fifoType);
			sb.append(" ");
		}
		return sb.toString();
	}

	@Override
	public String getCurrentLogging() {
		StringBuilder sb = new StringBuilder();
		sb.append("Logging: ");
		sb.append(loggingEnabled?"enabled":"disabled");
		sb.append("   ");
		sb.append("Log all: ");
		sb.append(logAll);
		sb.append("   ");
		sb.append("Fifo types logged: ");
		sb.append(Arrays.toString(fifoTypes.toArray()));
		sb.append("   ");
		sb.append("Card slot hardIds logged: ");
		sb.append(Arrays.toString(slotHardIds.toArray()));
		sb.append("   ");
		sb.append("Input numbers logged: ");
		sb.append(Arrays.toString(inputNumbers.toArray()));
		return sb.toString();
	}

	private void checkToDisableLogging() {
		if (logAll) {
			return;
		}
		if (fifoTypes.isEmpty() &&
			slotHardIds.isEmpty() &&
			inputNumbers.isEmpty()) {
			stopAllLogging();
		}
	}

	/**
	 * Any existing MBean of the same name is unregistered first so that registration can succeed;
	 * a failure is only logged, so getInstance still returns a working logger.
	 */
	private void registerMBean() {
		try {
			String mbeanName = ClassUtils.getPackageName(FifoPacketLogger.class)+":name=FifoPacketLogger";
			if (MBeanUtils.isRegistered(mbeanName)) {
				MBeanUtils.unregisterMBean(mbeanName);
			}
			MBeanUtils.registerMBean(this, mbeanName, FifoPacketLoggerMBean.class);
			log.debug("MBean registred: "+mbeanName);
		} catch (Exception e) {
			log.error("Unable to register MBean for FifoPacketLogger.", e);
		}
	}
	
	/**
	 * Applies the configured filters: a packet must match every non-empty filter set.
	 */
	private boolean shouldLog(FifoPacket packet) {
		if (!loggingEnabled) {
			return false;
		}
		if (logAll) {
			return true;
		}
		
		boolean checkFifoType = !fifoTypes.isEmpty();
		boolean checkSlotHardIds = !slotHardIds.isEmpty();
		boolean checkInputNumbers = !inputNumbers.isEmpty();
		
		byte fifoTypeId;
		// Unrecognised packets carry only a raw id, so it is read from that class instead of going
		// through getFifoType.
		if (packet instanceof UnknownTypeFifoPacketImpl) {
			fifoTypeId = ((UnknownTypeFifoPacketImpl)packet).getFifoTypeId(); 
		} else {
			fifoTypeId = packet.getFifoType().getId();
		}
		
		if (checkFifoType && checkSlotHardIds && checkInputNumbers) {
			return fifoTypes.contains(fifoTypeId) &&
					slotHardIds.contains(packet.getHardId()) &&
					inputNumbers.contains(packet.getInputNumber());
		}
		
		if (checkFifoType && checkSlotHardIds) {
			return fifoTypes.contains(fifoTypeId) &&
					slotHardIds.contains(packet.getHardId());
		}

		if (checkFifoType && checkInputNumbers) {
			return fifoTypes.contains(fifoTypeId) &&
					inputNumbers.contains(packet.getInputNumber());
		}
		
		if (checkFifoType) {
			return fifoTypes.contains(fifoTypeId);
		}
		if (checkSlotHardIds && checkInputNumbers) {
			return slotHardIds.contains(packet.getHardId()) &&
					inputNumbers.contains(packet.getInputNumber());
		}
		
		if (checkSlotHardIds) {
			return slotHardIds.contains(packet.getHardId());
		}
		if (checkInputNumbers) {
			return inputNumbers.contains(packet.getInputNumber());
		}
		return false;
	}
	
	/**
	 * Processes queued FIFO packets.
	 */
	private class LoggingQueueProcessor implements Runnable{
		@Override
		public void run() {
			// take blocks until a packet arrives; each packet is written once, at debug level when
			// that is enabled and otherwise at info.
			while (true) {
				try {
					FifoPacket packet = packetQueue.take();
					if (log.isDebugEnabled()) {
						log.debug("FifoPacketLogger-processing packet: "+packet);
					} else {
						log.info(packet);
					}
				} catch (InterruptedException e) {
					// An interrupt does not end the thread; the loop goes on waiting for packets.
					e.printStackTrace();
				}
			}
		}
	}

}
