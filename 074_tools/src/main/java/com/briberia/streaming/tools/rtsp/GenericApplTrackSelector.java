package com.briberia.streaming.tools.rtsp;

/**
 * Selects based on the APPLI-SUB-TYPE provided when constructed
 * and the position amongst other application sub-type tracks.
*/
public class GenericApplTrackSelector implements TrackSelector {
	private String	matchAttr;
	private int	ordinal;

	public GenericApplTrackSelector(String matchAttr) {
		this(matchAttr, 1);
	}

	/**
	 * ordinal counts only application tracks that carry matchAttr, counting from 1.
	 */
	public GenericApplTrackSelector(String matchAttr, int ordinal) {
		if(matchAttr == null)
			throw new IllegalArgumentException("matchAttr must not be null");
		if(ordinal < 1)
			throw new IllegalArgumentException("Track ordinal must be > 0");
		this.matchAttr = matchAttr;
		this.ordinal = ordinal;
	}

	/** Iterates once over the TrackInfo(s); when one is selected, its space in
	 * the "selection" array is marked as "true".
   	 */
	public void select(TrackInfo[] tracks, boolean[] selection){
		if(tracks == null || tracks.length == 0)
			throw new IllegalArgumentException("Null or empty tracks array in argument");
		if(tracks.length != selection.length)
			throw new IllegalArgumentException("Unmatched tracks and selection array");

		int count = 0;
		for(int i=0; i<tracks.length; i++){
			if(tracks[i] == null)
				throw new IllegalArgumentException("Null element in tracks array (idx=" + i + ")");
			// A track must have media "application" (any case) and also carry the attribute to be
			// counted.
			if(!tracks[i].getMedia().equalsIgnoreCase("application")) continue;
			if(!tracks[i].hasAttribute(matchAttr)) continue;
			count++;
			// The loop stops at the first track reaching the ordinal, so at most one entry is set.
			// Later null elements are not checked.
			if(count >= ordinal){
				selection[i] = true;
				return;
			}
		}
	}
}
