/*
 * Holds three frame-sync key strings for status, keys and cancel, with no _INFO companions.
 */
package com.briberia.icontrol.densite.interfaces;

public interface FrameSync_KEYS
{
	public static final String FRAME_SYNC_STATUS = "dFrameSyncStatus"; 
	public static final String FRAME_SYNC_KEY = "dFrameSyncKeys"; 
	public static final String FRAME_SYNC_CANCEL = "dFrameSyncCancel"; 
}
