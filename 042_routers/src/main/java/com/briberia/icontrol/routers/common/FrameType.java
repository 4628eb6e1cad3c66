package com.briberia.icontrol.routers.common;

public interface FrameType {
	
	/**
	 * getNameForType tests these as bits. FT_MEDIA (255) has both the audio and video bits set.
	 */
	public final static int FT_UNDEFINED	= 0;
	public final static int FT_AUDIO		= 1;
	public final static int FT_VIDEO		= 2;
	public final static int FT_MEDIA		= 255;
	
	public final static int FT_ANALOG	= 0;
	/**
	 * Bit 15, above the type bits, so OR-ing it with FT_VIDEO still reads as "Video". FT_ANALOG is
	 * the absence of this bit.
	 */
	public final static int FT_DIGITAL= 32768;
	
	public int getNumberOfSources();
	public int getNumberOfDestinations();
	
	/** Returns the frame type name based on the frame type.
	 * 
	 * @return the frame type name.
	 */
	public String getFrameTypeName();
	
	/** Returns the frame type.
	 * 
	 * @return the frame type.
	 */
	public int getFrameType();
	
}
