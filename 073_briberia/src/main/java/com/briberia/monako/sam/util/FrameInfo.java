/*
 * Finds Frame and Slot objects in the system abstract model for one frame model id and caches them
 * per instance. Frames come from the cluster of the first equipment, matched by id. Slots are
 * found through that frame cache and matched by hard id. Both caches are guarded by the instance
 * monitor.
 */
package com.briberia.monako.sam.util;

import com.briberia.commons.lang.NativeInfo;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Equipment;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.Slot;
import com.briberia.monako.sam.spi.SystemAbstractModelManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class FrameInfo
{
	/**
	 * Name of the master frame.
	 */
	private static final String MASTER_FRAME_NAME = "master";
	/**
	 * Built when the class loads from NativeInfo, so every caller of getDefaultInstance shares one
	 * set of caches.
	 */
	private static final FrameInfo defaultInstance = new FrameInfo(NativeInfo.getFrameModelId());
	private final String frameModelId;
	private final Map<String, Frame> frameCache = new HashMap<String, Frame>();
	private final Map<String, Slot> slotCache = new HashMap<String, Slot>();

	/**
	 * Constructs instance for the given frame model identifier.
	 */
	public FrameInfo(String frameModelID)
	{
		this.frameModelId = frameModelID;
	}
	
	public static FrameInfo getDefaultInstance()
	{
		return defaultInstance;
	}

	public Frame getMasterFrame()
	{
		return getFrame(MASTER_FRAME_NAME);
	}

	public synchronized Frame getFrame(String frameId)
	{
		Frame frame = this.frameCache.get(frameId);
		
		// A null result is stored but reads back as null, so a frame that is not found is searched
		// again on every call.
		if (frame == null)
		{
			frame = getFrameNoCache(frameId);
			this.frameCache.put(frameId, frame);
		}
		
		return frame;
	}

	private Frame getFrameNoCache(String frameId)
	{
		SystemAbstractModelManager sam = SystemAbstractModelManager.getInstance();

		Equipment[] equipments = sam.getFrames(this.frameModelId);
		Frame foundFrame = null;
		
		if ((equipments != null) && (equipments.length > 0))
		{
			// Only the cluster of the first equipment is searched.
			Cluster cluster = equipments[0].getCluster();
	
			List<Frame> frames = cluster.getFrames();
			
			if (frames != null)
			{
				for (Frame frame : frames)
				{
					if ((frame != null) && StringUtils.equals(frame.getId(), frameId))
					{
						return frame;
					}
				}
			}
		}
		
		return foundFrame;
	}

	public Slot getMasterslot(int hardSlotId)
	{
		return getSlot(MASTER_FRAME_NAME, hardSlotId);
	}

	public synchronized Slot getSlot(String frameId, int hardSlotId)
	{
		// The key joins both parts: frame "master" and hard slot 3 give "master ; 3".
		String slotKey = frameId + " ; " + hardSlotId;
		
		// containsKey is used so that a null slot result stays cached and is not searched again.
		if (!this.slotCache.containsKey(slotKey))
		{
			Slot slot = getSlotNoCache(frameId, hardSlotId);
			
			this.slotCache.put(slotKey, slot);
			
			return slot;
		}
		
		return this.slotCache.get(slotKey);
	}

	private Slot getSlotNoCache(String frameId, int hardSlotId)
	{
		// Goes through the frame cache; the monitor is already held by getSlot and is reentrant.
		Frame frame = getFrame(frameId);

		if (frame != null)
		{
			List<Slot> slots = frame.getSlots();
			
			if (slots != null)
			{
				for (Slot slot : slots)
				{
					if ((slot != null) && (slot.getHardId().intValue() == hardSlotId))
					{
						return slot;
					}
				}
			}
		}
		
		return null;
	}
}
