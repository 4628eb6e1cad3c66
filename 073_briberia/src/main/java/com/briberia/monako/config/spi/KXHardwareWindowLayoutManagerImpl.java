/*
 * Manages one head's window config objects as free pools plus an in-use list: 64 video windows
 * with ids 0 to 63, and on Rainbow 128 DVB subtitling windows with ids continuing from 64.
 * getWindowConfig moves the first free window of a type into the in-use list. release resets the
 * window, pushes its layout and returns it to its sorted pool. The apply methods push state
 * through each window and report whether any pcode went out; priorities follow the sorted order of
 * the in-use list and are cached so unchanged ones are not resent.
 */
package com.briberia.monako.config.spi;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.config.DvbSubtitlingWindowConfig;
import com.briberia.monako.config.OutOfConfigureableObjectException;
import com.briberia.monako.config.VideoWindowConfig;
import com.briberia.monako.config.WindowConfig;
import com.briberia.monako.config.WindowConfigType;
import com.briberia.monako.config.local.LocalDvbSubtitlingWindowConfig;
import com.briberia.monako.config.local.LocalVideoWindowConfig;
import com.briberia.monako.data.spi.WriterFactory;
import com.briberia.monako.data.spi.WriterFactorySelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class encapsulates the "last logical end user" in the configuration
 * system and presents the application developer with a simple interface
 * to configure the Monako window layout.
 * 
 * 
 */
public final class KXHardwareWindowLayoutManagerImpl 
	implements HardwareWindowLayoutManager {

	/**
	 * Reorders a free pool after each release, so remove(0) in getWindowConfig hands out the first
	 * window in this order.
	 */
	private static final WindowConfigComparator windowComparator = 
		new WindowConfigComparator();
	
	private static final Comparator<WindowConfig> windowPriorityComparator = 
		new WindowConfigPriorityComparator();
	
	private List<VideoWindowConfig> videoWindowPool;
	
	private List<DvbSubtitlingWindowConfig> dvbSubtitlingWindowPool;
	
	private List<WindowConfig> inUseWindow;
	
	/**
	 * Indexed by priority, it holds the window last sent that priority and is sized to all windows
	 * per head (64, or 192 on Rainbow).
	 */
	private WindowConfig[] priorityList;
	
	private final int headNumber;
	
	KXHardwareWindowLayoutManagerImpl(int headNumber) {
		this.headNumber = headNumber;
		
		// getMaxWindows reads no fields, so it can run before the pools are built.
		int maxVideoWindows = getMaxWindows(WindowConfigType.VIDEO_WINDOW_CFG);
		int maxDvbSubtitlingWindows = 
				getMaxWindows(WindowConfigType.DVB_SUBTITLING_WINDOW_CFG);
		int maxWindowsPerHead = maxVideoWindows + maxDvbSubtitlingWindows;

		initWindowPool();
		
		priorityList = new WindowConfig[maxWindowsPerHead];
	}

	public final int getMaxWindows(WindowConfigType cfgType) {
        int maxWindowConfigs = 0;

    	if (cfgType == WindowConfigType.VIDEO_WINDOW_CFG) {
        	maxWindowConfigs = 64;
        } else {
        	// Only Rainbow has subtitling windows; elsewhere the DVB maximum is 0 and its pool
        	// stays empty. Any type other than video lands here, and with assertions off it is
        	// treated as DVB.
        	assert cfgType == WindowConfigType.DVB_SUBTITLING_WINDOW_CFG :
        		"Unknown window configuration type!";
        	if (NativeInfo.isRainbow()) {
        		maxWindowConfigs = 128;
        	}
        }

    	return maxWindowConfigs;
    }
    
	/**
	 * Counts the free windows left in the pool, not the maximum; an unknown type gives 0.
	 */
	public final int getAvailableWindows(WindowConfigType cfgType) {
		int availableWindows = 0;
		
		switch (cfgType) {
		case VIDEO_WINDOW_CFG:
			availableWindows = videoWindowPool.size();
			break;
		case DVB_SUBTITLING_WINDOW_CFG:
			availableWindows = dvbSubtitlingWindowPool.size();
			break;
		default:
			assert false : "Unknown window configuration type";
			break;
		}
		
		return availableWindows;
	}
	
	public final int getUsedWindows() {
		return inUseWindow.size();
	}
	
	public synchronized void releaseAllWindows() {
		// Always takes index 0 because release removes that entry, shrinking the list until it is
		// empty.
		while (inUseWindow.size() > 0) {
			WindowConfig window = inUseWindow.get(0);
			release(window);
		}
	}
	
	/**
	 * Initialize the window config object pool for each head
	 * for each window configuration types.
	 * 
	 * <p>When initialized the ownership of all the video window 
	 * configuration objects become the window layout manager.
	 */
	private final void initWindowPool() {
		WriterFactory writerFactory = WriterFactorySelector.getInstance().getWriterFactory();
				
		int maxVideoWindows = getMaxWindows(WindowConfigType.VIDEO_WINDOW_CFG);
		assert maxVideoWindows-1 <= Byte.MAX_VALUE : 
				"Maximum number of video windows per head is too big";
		List<VideoWindowConfig> videos = new ArrayList<VideoWindowConfig>(maxVideoWindows);
		
		// Initiate the video window config object pool
		for (short i = 0; i < maxVideoWindows; i++) {
			VideoWindowConfig window = new LocalVideoWindowConfig(writerFactory.newWriter(), 
					(byte) headNumber, (byte) i);
			videos.add(window);
		}
		videoWindowPool = videos;
		
		int maxDvbSubtitlingWindows = 
			getMaxWindows(WindowConfigType.DVB_SUBTITLING_WINDOW_CFG);
		assert maxDvbSubtitlingWindows-1 <= Byte.MAX_VALUE : 
				"Maximum number of DVB subtitling windows per head is too big";
		List<DvbSubtitlingWindowConfig> dvbs = 
				new ArrayList<DvbSubtitlingWindowConfig>(maxDvbSubtitlingWindows);
		
		// Initiate the DVB subtitling window config object pool
		for (short i = 0; i < maxDvbSubtitlingWindows; i++) {
			// Subtitling ids start after the video ids: on Rainbow, i from 0 to 127 gives 64 to
			// 191, and the byte cast turns 191 into -65, so the id passes as its low eight bits.
			short unsignedByteWndId = (short)(maxVideoWindows + i);
			DvbSubtitlingWindowConfig window = 
				new LocalDvbSubtitlingWindowConfig(writerFactory.newWriter(), 
					(byte) headNumber, (byte) unsignedByteWndId);
			dvbs.add(window);
		}
		dvbSubtitlingWindowPool = dvbs;
		
		int maxWindowsPerHead = maxVideoWindows + maxDvbSubtitlingWindows;
		assert maxWindowsPerHead <= 255 : 
				"Maximum number of total windows per head is too big";
		inUseWindow = new ArrayList<WindowConfig>(maxWindowsPerHead);
	}
	
	public synchronized WindowConfig getWindowConfig(WindowConfigType cfgType) 
		throws OutOfConfigureableObjectException {
		
		WindowConfig result = null;
		
		switch (cfgType) {
		case VIDEO_WINDOW_CFG:
			if (!videoWindowPool.isEmpty()) {
				// Takes the head of the pool; an empty pool throws, and an unknown type returns
				// null when assertions are off.
				result = videoWindowPool.remove(0);
				inUseWindow.add(result);
			} else {
				throw new OutOfConfigureableObjectException(
					"No more video WindowConfig objects.");
			}
			break;
		case DVB_SUBTITLING_WINDOW_CFG:
			if (!dvbSubtitlingWindowPool.isEmpty()) {
				result = dvbSubtitlingWindowPool.remove(0);
				inUseWindow.add(result);
			} else {
				throw new OutOfConfigureableObjectException(
					"No more DVB subtitling WindowConfig objects.");
			}
			break;
		default:
			assert false : "Unknown window configuration type";
			break;
		}
		
		return result;
	}
	
	public final synchronized void release(WindowConfig aConfig) {
		if (aConfig == null) return;
		
		// indexOf matches by equals, and a window that is not in use is ignored.
		int index = inUseWindow.indexOf(aConfig);
		if (index != -1) {
			WindowConfig window = inUseWindow.remove(index);
			// The reset state is pushed to the hardware before the window can be handed out again.
			window.reset();
			window.applyWindowLayout();
			
			// save window to free pool, then sort
			switch(window.getWindowConfigType()) {
			case VIDEO_WINDOW_CFG:
				assert window instanceof VideoWindowConfig : 
					"Invalid window configuration object";
				videoWindowPool.add((VideoWindowConfig) window);
				Collections.sort(videoWindowPool, windowComparator);
				break;
			case DVB_SUBTITLING_WINDOW_CFG:
				assert window instanceof DvbSubtitlingWindowConfig : 
					"Invalid window configuration object";
				dvbSubtitlingWindowPool.add((DvbSubtitlingWindowConfig) window);
				Collections.sort(dvbSubtitlingWindowPool, windowComparator);
				break;
			default:
				assert false : "Unknown window configuration type";
				break;
			}
		}
	}

	public synchronized boolean applyWindowPriority() {
		// Sorts inUseWindow in place, which also sets the order later used by applyWindowLayout
		// and releaseAllWindows.
		Collections.sort(inUseWindow, windowPriorityComparator);

		boolean pcodeSent = false;
		int priority = 0;
		for (int x = 0; x < inUseWindow.size(); x++) {
			WindowConfig window = inUseWindow.get(x);
			// Example: windows A (id 3) and B (id 7) first sort as A, B and get 0 and 1. If B
			// later sorts first, slot 0 holds A, so B is sent 0 and its old slot 1 is cleared. A
			// then finds slot 1 empty and is sent 1.
			if(priorityList[priority] == null || priorityList[priority].getId() != window.getId()) {
				window.applyWindowPriority((byte) priority);
				for(int i=0; i < priorityList.length; ++i) {
					if(window.equals(priorityList[i])) {
						priorityList[i] = null;
					}
				}
				priorityList[priority] = window;
				pcodeSent = true;
			}

			++priority;
		}
		
		return pcodeSent;
	}
	
	public synchronized boolean applyWindowLayout() {
		boolean pcodeSent = false;
		
		// Free pools are walked as well as in-use windows, and each call's result sits to the left
		// of || so every window is asked.
		for (int x = 0; x < videoWindowPool.size(); x++) {
			WindowConfig window = videoWindowPool.get(x);
			pcodeSent = window.applyWindowLayout() || pcodeSent;
		}
		
		for (int x = 0; x < dvbSubtitlingWindowPool.size(); x++) {
			WindowConfig window = dvbSubtitlingWindowPool.get(x);
			pcodeSent = window.applyWindowLayout() || pcodeSent;
		}
		
		for (int x = 0; x < inUseWindow.size(); x++) {
			WindowConfig window = inUseWindow.get(x);
			pcodeSent = window.applyWindowLayout() || pcodeSent;
		}
		
		return pcodeSent;
	}
	
	public synchronized boolean applyWindowAttributes() {
		boolean pcodeSent = false;
		// Only in-use windows push their attributes.
		for (int x = 0; x < inUseWindow.size(); x++) {
			WindowConfig window = inUseWindow.get(x);
			pcodeSent = window.applyWindowAttributes() || pcodeSent;
		}
		
		return pcodeSent;
	}
}
