package com.briberia.streaming.tools.rtsp;

/**
 * Implements an external function that fills in the given boolean array about
 * which tracks should be used
 */
public interface TrackSelector {
	/**
	 * Implementations mark in selected which entries of tracks to use.
	 */
	public void select(TrackInfo[] tracks, boolean[] selected);

}
