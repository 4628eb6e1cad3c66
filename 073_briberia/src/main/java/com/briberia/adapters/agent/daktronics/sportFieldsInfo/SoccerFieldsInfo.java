/*
 * Maps each soccer field's scoreboard URI to its packet length, filled once in the constructor in
 * enum order. The class returns that single map for every revision. Only the checksum answer
 * depends on the revision: false for 0, true for any other.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoccerFieldsInfo implements SportFieldsInfo {

	/**
	 * Fourteen lengths match the fourteen fields by position. For example, GAME_TIME takes 5, both
	 * team names take 10, HALF takes 1, and each count after it takes 2.
	 */
	private static final int[] SOCCER_PACKET_FIELDS_LENGTH = {5, 10, 10, 2, 2, 1, 2, 2, 2, 2, 2, 2, 2, 2};
	private static final boolean csAvailableRev0 = false;
	private static final boolean csAvailableRev1 = true;
	
	public enum SoccerFieldsEnum {
		GAME_TIME ("SR_GAME_TIME"),
		HOME_TEAM_NAME ("SR_HOME_TEAM_NAME"),
		GUEST_TEAM_NAME ("SR_GUEST_TEAM_NAME"),
		HOME_TEAM_SCORE ("SR_HOME_TEAM_SCORE"),
		GUEST_TEAM_SCORE ("SR_GUEST_TEAM_SCORE"),
		HALF ("SR_HALF"),
		HOME_SHOT_ON_GOAL ("SR_HOME_SHOT_ON_GOAL"),
		HOME_SAVES ("SR_HOME_SAVES"),
		HOME_CORNER_KICKS ("SR_HOME_CORNER_KICKS"),
		GUEST_SHOT_ON_GOAL ("SR_GUEST_SHOT_ON_GOAL"),
		GUEST_SAVES ("SR_GUEST_SAVES"),
		GUEST_CORNER_KICKS ("SR_GUEST_CORNER_KICKS"),
		HOME_FOULS ("SR_HOME_FOULS"),
		GUEST_FOULS ("SR_GUEST_FOULS");
		
		private final String text;
		
		private SoccerFieldsEnum(String text) {
			this.text = text;
		}
		
		public String toString() {
			return text;
		}
	};
	
	private Map<String, Integer> soccerFieldsMap = new LinkedHashMap<String, Integer>();
	
	public SoccerFieldsInfo(String baseURI) {
		
		if (soccerFieldsMap.isEmpty()) {
			
			int index = 0;
		
			for (SoccerFieldsEnum soccerField: SoccerFieldsEnum.values()) {
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, soccerField.toString());

				// LinkedHashMap keeps insertion order, so iterating the map gives the fields in
				// the order of the length array.
				if (index < SOCCER_PACKET_FIELDS_LENGTH.length) soccerFieldsMap.put(strURI, SOCCER_PACKET_FIELDS_LENGTH[index]);
				index++;
			}
		}
	}
	
	public boolean isChecksumAvailable(int sportRevision) {
		if (sportRevision == 0) return csAvailableRev0;
		
		return csAvailableRev1;
	}

	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		// The revision is not consulted, so revisions 0 and 1 share one layout.
		return soccerFieldsMap;
	}

}
