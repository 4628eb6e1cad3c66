/*
 * Per-head singleton that batches layout requests: each applyLayout call cancels any pending timer
 * task and schedules a new one after applyLayoutTimeout milliseconds. When the task runs, it asks
 * this head's window layout manager to push priority, layout and attributes, and the head config
 * to push resolution. If any of them sent a pcode, or the in-use window count changed, it sends
 * ApplyLayout with that count and then SaveCardConfig. Requests are dropped until
 * setHoldApplyLayout(false) is called.
 */
package com.briberia.monako.config.spi;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.command.dictionary.ApplyLayout;
import com.briberia.monako.command.dictionary.SaveCardConfig;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.config.HeadConfig;
import com.briberia.monako.data.spi.Writer;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HardwareLayoutManager {

    private static final Log log = LogFactory.getLog(HardwareLayoutManager.class);

	private static final boolean saveCardConfigDisabled = Boolean.getBoolean("com.briberia.monako.config.spi.HardwareWindowLayoutManager.disableSaveCardConfigPCode");

	/**
	 * Delay in milliseconds before a scheduled apply runs, read from a system property, 100 by
	 * default.
	 */
	private static final int applyLayoutTimeout = Integer.getInteger("com.briberia.monako.config.spi.applyLayoutTimeout", 100);
    
	/**
	 * Keyed by head number alone, so the slot number passed in a later getInstance call for the
	 * same head is ignored.
	 */
	private static Map<String, HardwareLayoutManager> instances = new Hashtable<String, HardwareLayoutManager>();

	private final int slotNumber;
	
	private final int headNumber;
	
	private Writer writer = WriterFactorySelector.getInstance().getWriterFactory().newWriter();
	
	private ApplyLayout applyLayoutPCode;
	
	private SaveCardConfig saveCardConfigPCode;
	
	private boolean holdApplyLayout = true;
	/**
	 * Starts at -1, which no count from 0 to 127 matches, so the first run always sends
	 * ApplyLayout.
	 */
	private byte nbUsedWindow = -1;
	
	private Timer applyLayoutTimer;
	private TimerTask applyLayoutTask;
	
	private HardwareLayoutManager(int slotNumber, int headNumber) {
		
		applyLayoutTimer = new Timer("Timer-HardwareLayoutManager");
		
		this.slotNumber = slotNumber;
		this.headNumber = headNumber;
		
		applyLayoutPCode = (ApplyLayout)
			PCodeFactory.getInstance().newPCode(ApplyLayout.class);
		applyLayoutPCode.setHead_no(getHeadNumber());
		
		saveCardConfigPCode = (SaveCardConfig)
			PCodeFactory.getInstance().newPCode(SaveCardConfig.class);
		saveCardConfigPCode.setHead_no(getHeadNumber());
	}

	public static synchronized HardwareLayoutManager getInstance(int slotNumber, int headNumber) {
		HardwareLayoutManager instance = instances.get("" + headNumber);
		if (instance == null) {
			instance = new HardwareLayoutManager(slotNumber, headNumber);
			instances.put("" + headNumber, instance);
		}
		return instance; 
	}
	
	protected byte getHeadNumber() {
		return (byte) headNumber;
	}

	/**
	 * Hold any applyLayout pcode while enabled.
	 * 
	 * @param enabled true to hold apply layout requests, false to let them through.
	 */
	public synchronized void setHoldApplyLayout(boolean enabled) {
		if(log.isDebugEnabled()) log.debug("holdApplyLayout = " + enabled);
		holdApplyLayout = enabled;
	}

	/**
	 * Schedules <code>_applyLayout</code> to run asynchronously after a short delay
	 * to apply all windows to the monako. A still pending request is cancelled and replaced.
	 * 
	 */
	public synchronized void applyLayout() {
		if(holdApplyLayout) {
			if(log.isDebugEnabled()) log.debug("applyLayout called but we are holding apply layout.");
			return;
		}

		// Cancelling the pending task merges bursts of calls: with the 100 ms default, calls at 0
		// and 50 ms give a single run at about 150 ms.
		if(applyLayoutTask != null) {
			applyLayoutTask.cancel();
		}
		
		applyLayoutTask = new TimerTask() {
			@Override
			public void run() {
				try {
					_applyLayout();
				} catch (Exception ex) {
					log.warn("applyLayout failed to complete.", ex);
				}
			}
		};
			
		applyLayoutTimer.schedule(applyLayoutTask, applyLayoutTimeout);
	}
	
	private void _applyLayout() {
		if(log.isDebugEnabled()) log.debug("Applying layout...");
		HardwareWindowLayoutManager windowLayoutManager = 
			HardwareWindowLayoutManagerFactory.getInstance(headNumber);
		HeadConfig headConfig = HardwareHeadManager.getInstance(slotNumber, headNumber).getHeadConfig();
		
		// Locks the manager object, the same monitor the KX manager's synchronized methods use, so
		// pool changes there cannot interleave with this sequence.
		synchronized(windowLayoutManager) {
			boolean needApplyLayout = false;
			
			if (NativeInfo.isRainbow()) {
				// Each apply call sits to the left of || so it always runs, even once the flag is
				// already true.
				needApplyLayout = windowLayoutManager.applyWindowLayout() || needApplyLayout;
				needApplyLayout = windowLayoutManager.applyWindowPriority() || needApplyLayout;
			} else {
				needApplyLayout = windowLayoutManager.applyWindowPriority() || needApplyLayout;
				needApplyLayout = windowLayoutManager.applyWindowLayout() || needApplyLayout;
			}
			
			needApplyLayout = windowLayoutManager.applyWindowAttributes() || needApplyLayout;
			needApplyLayout = headConfig.applyHeadResolution() || needApplyLayout;
			
			byte count = (byte)windowLayoutManager.getUsedWindows();
			if(count != nbUsedWindow) {
				needApplyLayout = true;
			}
			
			if(needApplyLayout) {
				// The overload logs a send error without throwing, and nbUsedWindow records count
				// either way.
				applyLayout(count);
				nbUsedWindow = count;
				saveCardConfig();
			}
		}
	}
	
	private synchronized void applyLayout(byte count) {
		try {
			applyLayoutPCode.setWin_qty(count);
			writer.execute(applyLayoutPCode.getClonedBinary());
		} catch (CommandExecutorException e) {
			log.error("Cannot apply layout", e);
		}
	}
	
	private void saveCardConfig() {
		// Skipped when the system property named above is set to true.
		if(!saveCardConfigDisabled) {
			if(log.isDebugEnabled()) log.debug("Saving card config...");
			try {
				writer.execute(saveCardConfigPCode.getClonedBinary());
			} catch (CommandExecutorException e) {
				log.error("Cannot apply layout", e);
			}
		}
	}
}
