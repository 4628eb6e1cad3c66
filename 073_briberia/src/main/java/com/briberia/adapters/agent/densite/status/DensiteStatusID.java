package com.briberia.adapters.agent.densite.status;

/**
 * Status IDs are 24-bit. The two constants equal the raw IDs 22 and 23 that the dispatcher sends
 * when resolution or room/layout settings change.
 */
public interface DensiteStatusID {
	/**
	 * The resolution changed value.
	 */
	public static final int RESOLUTION_CHANGED_VALUE = 0x16;
	/**
	 * The layout changed value.
	 */
	public static final int LAYOUT_ROOM_CHANGED_VALUE = 0x17;
	/**
	 * The available status type.
	 *
	 */
	public enum StatusType {
		gpio, system, video, audio;
	}
	/**
	 * Retrieve video ID.
	 * <br>The video id is 8 bits long.</br>
	 * 
	 * @return
	 */
	public abstract int getVideoID();
	/**
	 * Retrieve audio ID.
	 * <br>The audio id is 3 bits long.</br>
	 * 
	 * @return
	 */
	public abstract int getAudioID();
	/**
	 * 
	 * @return
	 */
	public abstract int getStatusID();
	/**
	 * Entity ID (unique)
	 * 
	 * @return
	 */
	public abstract int getEntityID();
	/**
	 * Property ID (unique within an entity)
	 * 
	 * @return
	 */
	public abstract int getPropertyID();
	/**
	 * Retrieve the binary value of the status ID.
	 * @return
	 */
	public abstract byte[] getBinValue();
}
