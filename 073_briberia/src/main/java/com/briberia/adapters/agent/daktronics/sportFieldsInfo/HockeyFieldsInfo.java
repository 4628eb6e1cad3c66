/*
 * Builds one map from each hockey field's scoreboard URI to its packet length, filled once in the
 * constructor in enum order. The same map and a true checksum flag are returned for any revision,
 * so the revision argument has no effect here.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class HockeyFieldsInfo implements SportFieldsInfo {

	/**
	 * Seventeen lengths match seventeen fields by position. GAME_CLOCK_TIME takes 7 and
	 * GAME_CLOCK_STATUS takes 1. Each penalty pairs a 2-length player number with a 5-length time.
	 */
	private static final int[] HOCKEY_PACKET_FIELDS_LENGTH = {7, 1, 2, 2, 1, 1, 2, 2, 2, 2, 5, 2, 5, 2, 5, 2, 5};
	private static final boolean csAvailableRev0 = true;
	
	
	public enum HockeyFieldsEnum {
		GAME_CLOCK_TIME ("HK_GAME_CLOCK_TIME"),
		GAME_CLOCK_STATUS ("HK_GAME_CLOCK_STATUS"),
		HOME_TEAM_SCORE ("HK_HOME_TEAM_SCORE"),
		GUEST_TEAM_SCORE ("HK_GUEST_TEAM_SCORE"),
		HOME_TIME_OUT_LEFT ("HK_HOME_TIME_OUT_LEFT"),
		GUEST_TIME_OUT_LEFT ("HK_GUEST_TIME_OUT_LEFT"),
		HOME_SHOTS_ON_GOAL ("HK_HOME_SHOTS_ON_GOAL"),
		GUEST_SHOTS_ON_GOAL ("HK_GUEST_SHOTS_ON_GOAL"),
		PERIOD ("HK_PERIOD"),
		HOME_PENALTY_1_PLAYER_NUMBER ("HK_HOME_PENALTY_1_PLAYER_NUMBER"),
		HOME_PENALTY_1_PENALTY_TIME ("HK_HOME_PENALTY_1_PENALTY_TIME"),
		HOME_PENALTY_2_PLAYER_NUMBER ("HK_HOME_PENALTY_2_PLAYER_NUMBER"),
		HOME_PENALTY_2_PENALTY_TIME ("HK_HOME_PENALTY_2_PENALTY_TIME"),
		GUEST_PENALTY_1_PLAYER_NUMBER ("HK_GUEST_PENALTY_1_PLAYER_NUMBER"),
		GUEST_PENALTY_1_PENALTY_TIME ("HK_GUEST_PENALTY_1_PENALTY_TIME"),
		GUEST_PENALTY_2_PLAYER_NUMBER ("HK_GUEST_PENALTY_2_PLAYER_NUMBER"),
		GUEST_PENALTY_2_PENALTY_TIME ("HK_GUEST_PENALTY_2_PENALTY_TIME");
		
		private final String text;

		private HockeyFieldsEnum(String text) {
			this.text = text;
		}
		
		public String toString() {
			return text;
		}
		

	};
	
	private Map<String, Integer> hockeyFieldsMap = new LinkedHashMap<String, Integer>();
	
	public HockeyFieldsInfo(String baseURI) {
		
		if (hockeyFieldsMap.isEmpty()) {
		
			int index = 0;
			
			for (HockeyFieldsEnum hockeyField : HockeyFieldsEnum.values()) {
				
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, hockeyField.toString());
				
				// Keys come from ScoreboardURIGenerator. If two field texts mapped to one URI, the
				// later length would replace the earlier one while keeping the first position.
				if (index < HOCKEY_PACKET_FIELDS_LENGTH.length) hockeyFieldsMap.put(strURI, HOCKEY_PACKET_FIELDS_LENGTH[index]);
				
				index++;
			}
		}
	}
	
	public boolean isChecksumAvailable(int sportRevision) {
		return csAvailableRev0;
	}

	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		// The map itself is handed out, not a copy, so a change made by one caller shows up for
		// every later caller.
		return hockeyFieldsMap;
	}

}
