/*
 * Maps each football scoreboard field to its length in the packet, with one map per packet
 * revision. Each map key is the URI that ScoreboardURIGenerator builds from the base URI and the
 * field's text. The constructor fills both maps once. Callers then pick a map through
 * getSportFieldsInfo and ask isChecksumAvailable about the same revision number.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class FootballFieldsInfo implements SportFieldsInfo {

	/**
	 * Lengths line up with the enum constants by position. Revision 0 covers the first 11 fields,
	 * ending at GUEST_POSSESSION_INDICATOR. Revision 1 reaches all 14, so PLAY_CLOCK_TIME (2),
	 * HOME_TIME_OUTS_LEFT (1) and GUEST_TIME_OUTS_LEFT (1) appear only in that map.
	 */
	private static final int[] FOOTBALL_PACKET_FIELDS_LENGTH_REV_0 = {5, 10, 10, 2, 2, 1, 2, 1, 2, 1, 1};
	private static final int[] FOOTBALL_PACKET_FIELDS_LENGTH_REV_1 = {5, 10, 10,  2, 2, 1, 2, 1, 2, 1,  1, 2, 1, 1, 2};
	private static final boolean csAvailableRev0 = false;
	private static final boolean csAvailableRev1 = true;
	
	public enum FootballFieldsEnum {
		GAME_CLOCK_TIME ("FB_GAME_CLOCK_TIME"),
		HOME_TEAM_NAME ("FB_HOME_TEAM_NAME"),
		GUEST_TEAM_NAME ("FB_GUEST_TEAM_NAME"),
		HOME_TEAM_SCORE ("FB_HOME_TEAM_SCORE"),
		GUEST_TEAM_SCORE ("FB_GUEST_TEAM_SCORE"),
		QUARTER ("FB_QUARTER"),
		BALL_ON ("FB_BALL_ON"),
		DOWN ("FB_DOWN"),
		TO_GO ("FB_TO_GO"),
		HOME_POSSESSION_INDICATOR ("FB_HOME_POSSESSION_INDICATOR"),
		GUEST_POSSESSION_INDICATOR ("FB_GUEST_POSSESSION_INDICATOR"),
		PLAY_CLOCK_TIME ("FB_PLAY_CLOCK_TIME"),
		HOME_TIME_OUTS_LEFT ("FB_HOME_TIME_OUTS_LEFT"),
		GUEST_TIME_OUTS_LEFT ("FB_GUEST_TIME_OUTS_LEFT");
		
		private final String text;
		
		private FootballFieldsEnum(String text) {
			this.text = text;
		}
		
		public String toString() {
			return text;
		}
	};

	private Map<String, Integer> footballFieldsMapRev0 = new LinkedHashMap<String, Integer>();
	private Map<String, Integer> footballFieldsMapRev1 = new LinkedHashMap<String, Integer>();
	
	public FootballFieldsInfo(String baseURI) {
		
		int index = 0;
		
		for (FootballFieldsEnum footballField : FootballFieldsEnum.values()) {
		
			String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, footballField.toString());
			
			// The guard stops pairing once the array runs out. LinkedHashMap keeps the enum's
			// order, so iterating the map walks the fields in the same order as the lengths array.
			if (index < FOOTBALL_PACKET_FIELDS_LENGTH_REV_0.length) footballFieldsMapRev0.put(strURI, FOOTBALL_PACKET_FIELDS_LENGTH_REV_0[index]);
			index++;
		}
		
		index = 0;
		
		for (FootballFieldsEnum footballField : FootballFieldsEnum.values()) {
			
			String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, footballField.toString());
			
			if (index < FOOTBALL_PACKET_FIELDS_LENGTH_REV_1.length) footballFieldsMapRev1.put(strURI, FOOTBALL_PACKET_FIELDS_LENGTH_REV_1[index]);
			index++;
		}
			
	}
	
	public boolean isChecksumAvailable(int sportRevision) {
		// Any revision other than 0, including unknown ones, reports a checksum.
		if (sportRevision == 0) return csAvailableRev0;
		
		return csAvailableRev1;
	}

	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		if (sportRevision == 0) return footballFieldsMapRev0;
		if (sportRevision == 1) return footballFieldsMapRev1;
		
		// Revisions other than 0 and 1 yield null rather than an empty map.
		return null;
	}

}
