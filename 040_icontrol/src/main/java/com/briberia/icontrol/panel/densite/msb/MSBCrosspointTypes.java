package com.briberia.icontrol.panel.densite.msb;

/**
 * Internal IDs used for setting the crosspoint selection.
 * 
 * 
 */
public interface MSBCrosspointTypes {

	/**
	 * These IDs run from 1 to 4 and are compared as plain ints, so each value must stay distinct.
	 */
	public final static int VIDEO_SELECTION = 1;

	public final static int AUDIO_SELECTION = 2;

	public final static int NORMAL_SELECTION = 3;

	public final static int ALL_SELECTION = 4;
}
