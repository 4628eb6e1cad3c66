package com.briberia.streaming.tools.rtsp;

/**
 * Test class. Exercises the DefaultTrackSelectors implementations
 */
public class AAA_Tester_DefaultTrackSelectors {
	/**
	 * Runs each factory selector over a fixed five-track list and prints the chosen indices. The
	 * results are checked by eye; nothing is asserted.
	 */
	public static void main(String[] args){
		// Init test environment
		TrackInfo[] tracks = new TrackInfo[5];
		tracks[0] = new TrackInfo("video", "MVC1", "1", 0, 0);
		tracks[1] = new TrackInfo("audio", "MAC1", "2", 0, 0);
		tracks[2] = new TrackInfo("audio", "MAC1", "3", 0, 0);
		// Application tracks carry the appli-subtype attribute that GenericApplTrackSelector
		// matches through hasAttribute.
		tracks[3] = new TrackInfo("application", "MTRALM",  "4", new String[] {"appli-subtype:x-mtralm"}, 0, 0);
		tracks[4] = new TrackInfo("application", "MTANALOGSCOPE",  "5", new String[] {"appli-subtype:x-mtanalogscope"}, 0, 0);
		
		TrackSelector selector;
		boolean[] selection;
		
		//Setup test environment is ready to be used.
		
		// TEST SELECTION OF FIRST AUDIO TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 1: Test FirstAudioTrackSelector");
		selector = DefaultTrackSelectors.getFirstAudioTrackSelector();
		// A fresh array is used for each test because selectors only set entries to true and never
		// clear them.
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);
		
		// TEST SELECTION OF FIRST VIDEO TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 2: Test FirstVideoTrackSelector");
		selector = DefaultTrackSelectors.getFirstVideoTrackSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);
		
		// TEST SELECTION OF SECOND AUDIO TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 3: Test SecondAudioTrackSelector");
		selector = DefaultTrackSelectors.getSecondAudioTrackSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);
		
		// TEST SELECTION OF SECOND VIDEO TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 4: Test SecondVideoTrackSelector");
		// Only one video track exists, so no track should be marked here.
		selector = DefaultTrackSelectors.getSecondVideoTrackSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);
		
		// TEST SELECTION OF ALL TRACKS
		System.out.println("**********************************************");
		System.out.println ("Test No. 5: Test AllTracksSelector");
		selector = DefaultTrackSelectors.getAllTracksSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);
		
		// TEST SELECTION OF FIRST RALM TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 5: Test FirstRALMTrackSelector");
		selector = DefaultTrackSelectors.getFirstRALMTrackSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);

		// TEST SELECTION OF FIRST ANALOG LINE SCOPE TRACK
		System.out.println("**********************************************");
		System.out.println ("Test No. 5: Test FirstAnalogLineScopeTrackSelector");
		selector = DefaultTrackSelectors.getFirstAnalogLineScopeTrackSelector();
		selection = new boolean[tracks.length];
		selector.select(tracks, selection);
		// Print selection
		printSelection(tracks, selection);

	}
	
	private static void printSelection(TrackInfo[] tracks, boolean[] selection){
		for(int i=0; i<tracks.length; i++){
			System.out.println(" * Track "+i+": " + tracks[i]);
			// selection[i] refers to tracks[i]; the two arrays are matched by index.
			if(selection[i])
				System.out.println("   \\--> Above track SELECTED");
		}
	}	
}
