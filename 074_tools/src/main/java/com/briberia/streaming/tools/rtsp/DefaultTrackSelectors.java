package com.briberia.streaming.tools.rtsp;

/**
* A factory for handy (and possibly overlapping) default
* implementations of TrackSelector
*/
public class DefaultTrackSelectors {

	/**
	* Factory class; only static methods are meant to be used.
	*/
	protected DefaultTrackSelectors(){
	}
	
	/**
	 * @return a TrackSelector which select the first Audio
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getFirstAudioTrackSelector(){
		// Each factory call returns a new selector instance.
		return new FirstAudioTrackSelector();
	}
	
	/**
	 * @return a TrackSelector which select the first Video
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getFirstVideoTrackSelector(){
		return new FirstVideoTrackSelector();
	}

	/**
	 * @return a TrackSelector which select the first RALM
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getFirstRALMTrackSelector(){
		return new FirstRALMTrackSelector();
	}

	/**
	 * @return a TrackSelector which select the first analogue line scope
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getFirstAnalogLineScopeTrackSelector(){
		return new FirstAnalogLineScopeTrackSelector();
	}


	/**
	 * @return a TrackSelector which select the first digital line scope
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getFirstDigitalLineScopeTrackSelector(){
		return new FirstDigitalLineScopeTrackSelector();
	}


	/**
	 * @return a TrackSelector which select the second Audio
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getSecondAudioTrackSelector(){
		return new SecondAudioTrackSelector();
	}
	
	/**
	 * @return a TrackSelector which select the second Video
	 * track in the list, if any. Only one track is selected.
	 */
	public static TrackSelector getSecondVideoTrackSelector(){
		return new SecondVideoTrackSelector();
	}
	
	/**
	 * @return a TrackSelector which select all tracks.
	 */
	public static TrackSelector getAllTracksSelector(){
		return new AllTracksSelector();
	}
	
	/**
	 * @return a TrackSelector which does not select any tracks.
	 */
	public static TrackSelector getNullSelector(){
		return new NullSelector();
	}

	/**
	* A TrackSelector which selects only the first Audio track
	*/
	private static class FirstAudioTrackSelector extends GenericTrackSelector {
		public FirstAudioTrackSelector(){super("audio");}
	}

	/**
	* A TrackSelector which selects only the second Audio track
	*/
	private static class SecondAudioTrackSelector extends GenericTrackSelector {
		/**
		 * The ordinal 2 counts only audio tracks, so other media between them are skipped.
		 */
		public SecondAudioTrackSelector(){super("audio", 2);}
	}

	/**
	* A TrackSelector which selects only the first Video track
	*/
	private static class FirstVideoTrackSelector extends GenericTrackSelector {
		public FirstVideoTrackSelector(){super("video");}
	}
	
	/**
	* A TrackSelector which selects only the second Video track
	*/
	private static class SecondVideoTrackSelector extends GenericTrackSelector {
		public SecondVideoTrackSelector(){super("video", 2);}
	}

	/**
	* A TrackSelector which selects only the first RALM track
	*/
	private static class FirstRALMTrackSelector extends GenericApplTrackSelector {
		public FirstRALMTrackSelector(){super("appli-subtype:x-mtralm");}
	}

	private static class FirstAnalogLineScopeTrackSelector extends GenericApplTrackSelector {
		public FirstAnalogLineScopeTrackSelector(){super("appli-subtype:x-mtanalogscope");}
	}

	private static class FirstDigitalLineScopeTrackSelector extends GenericApplTrackSelector {
		public FirstDigitalLineScopeTrackSelector(){super("appli-subtype:x-mtdigitalscope");}
	}

	/**
	* A TrackSelector which simply does not select any.
	*/
	private static class NullSelector implements TrackSelector {
		/**
		 * This leaves selection untouched and does no argument checks, so null arrays are accepted
		 * here.
		 */
		public void select(TrackInfo[] tracks, boolean[] selection){
		}
	}

	/**
	* A TrackSelector which simply selects all tracks provided.
	*/
	private static class AllTracksSelector implements TrackSelector {
		public void select(TrackInfo[] tracks, boolean[] selection){
			// A null selection array reaches selection.length below and throws
			// NullPointerException.
			if(tracks == null || tracks.length == 0)
				throw new IllegalArgumentException("Null or empty tracks array in argument");
			if(tracks.length != selection.length)
				throw new IllegalArgumentException("Unmatched tracks and selection array");
			// Null elements in tracks are not rejected here, unlike in the matching selectors.
			for(int i=0; i<selection.length; i++)
				selection[i] = true;
		}
	}

	/**
	* A TrackSelector which first looks in the argument tracks
	* for a TrackInfo instance matching the requested media
	* and selects (at most) ONE on them
	*/
	private static class GenericTrackSelector implements TrackSelector {
		private String mediatype;
		private int	ordinal;

		public GenericTrackSelector(String mediatype) {
			this(mediatype, 1);
		}

		/** Construct a TrackSelector which matches on the media type
		* and the ordinal of the track amongst the tracks of that media type.
		* @param mediatype The type of medium to select, e.g. audio or video.
		* @param ordinal When looking for the Nth track of this media type;
		* counting begins at 1.
	  	*/
		public GenericTrackSelector(String mediatype, int ordinal) {
			// Bad arguments are rejected at construction rather than at each select call.
			if(mediatype == null)
				throw new IllegalArgumentException("Media type must not be null");
			if(ordinal < 1)
				throw new IllegalArgumentException("Track ordinal must be > 0");
			this.mediatype = mediatype;
			this.ordinal = ordinal;
		}

		/** From candidate tracks, select the FIRST one matching
		* 'mediatype' AND 'ordinal' (see constructor)
		* Select[s]: Sets the element(position = same [array] index as in tracks array) of the
		* 'selection' array to True
		*/
		public void select(TrackInfo[] tracks, boolean[] selection){
			if(tracks == null || tracks.length == 0)
				throw new IllegalArgumentException("Null or empty tracks array in argument");
			if(tracks.length != selection.length)
				throw new IllegalArgumentException("Unmatched tracks and selection array");

			// If nothing matches, selection is left as passed in. Entries are never cleared, so
			// earlier true values survive.
			int count = 0;
			for(int i=0; i<tracks.length; i++){
				// Only elements up to the selected track are checked for null; those after it are
				// never reached.
				if(tracks[i] == null)
					throw new IllegalArgumentException("Null element in tracks array (idx=" + i + ")");
				// The media type is compared case-insensitively.
				if(tracks[i].getMedia().equalsIgnoreCase(mediatype)){
					count++;
					// count rises by one per match, so this fires exactly at the ordinal-th match.
					// For example, ordinal 2 over video, audio, audio selects index 2. The return
					// keeps the selection to at most one entry.
					if(count >= ordinal){
						selection[i] = true;
						return;
					}
				}
			}
		}
	}
}
