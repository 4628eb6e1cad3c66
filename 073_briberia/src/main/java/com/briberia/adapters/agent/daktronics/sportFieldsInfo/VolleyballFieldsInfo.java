/*
 * Maps each volleyball field's scoreboard URI to its packet length. The map is built once in the
 * constructor by pairing the enum constants with the length array by position. Both the map and
 * the checksum answer, which is always true, are the same for every revision.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class VolleyballFieldsInfo implements SportFieldsInfo {

	/**
	 * Nineteen lengths match nineteen fields by position. GAME_CLOCK_TIME takes 7, and the two
	 * current game scores and the eight per-game scores take 2 each. Every other field takes 1.
	 */
	private static final int[] VOLLEYBALL_PACKET_FIELDS_LENGTH = {7, 1, 2, 2, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2};

	private static final boolean csAvailableRev0 = true;
	
	public enum VolleyballFieldsEnum {
		GAME_CLOCK_TIME ("VB_GAME_CLOCK_TIME"),
		GAME_CLOCK_STATUS ("VB_GAME_CLOCK_STATUS"),
		HOME_CURRENT_GAME_SCORE ("VB_HOME_CURRENT_GAME_SCORE"),
		GUEST_CURRENT_GAME_SCORE ("VB_GUEST_CURRENT_GAME_SCORE"),
		HOME_TIME_OUTS_LEFT ("VB_HOME_TIME_OUTS_LEFT"),
		GUEST_TIME_OUTS_LEFT ("VB_GUEST_TIME_OUTS_LEFT"),
		HOME_SERVICE_INDICATOR ("VB_HOME_SERVICE_INDICATOR"),
		GUEST_SERVICE_INDICATOR ("VB_GUEST_SERVICE_INDICATOR"),
		HOME_GAME_WON ("VB_HOME_GAME_WON"),
		GUEST_GAME_WON ("VB_GUEST_GAME_WON"),
		GAME_NUMBER ("VB_GAME_NUMBER"),
		HOME_GAME_1_SCORE ("VB_HOME_GAME_1_SCORE"),
		HOME_GAME_2_SCORE ("VB_HOME_GAME_2_SCORE"),
		HOME_GAME_3_SCORE ("VB_HOME_GAME_3_SCORE"),
		HOME_GAME_4_SCORE ("VB_HOME_GAME_4_SCORE"),
		GUEST_GAME_1_SCORE ("VB_GUEST_GAME_1_SCORE"),
		GUEST_GAME_2_SCORE ("VB_GUEST_GAME_2_SCORE"),
		GUEST_GAME_3_SCORE ("VB_GUEST_GAME_3_SCORE"),
		GUEST_GAME_4_SCORE ("VB_GUEST_GAME_4_SCORE");
		
		private final String text;
		
		private VolleyballFieldsEnum(String text) {
			this.text = text;
		}
		
		public String toString() {
			return text;
		}
	};
	
	private Map<String, Integer> volleyballFieldsMap = new LinkedHashMap<String, Integer>();
	
	public VolleyballFieldsInfo(String baseURI) {

		if (volleyballFieldsMap.isEmpty()) {
			int index = 0;
			
			for (VolleyballFieldsEnum volleyballField : VolleyballFieldsEnum.values()) {
				
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, volleyballField.toString());

				// Iteration order of the LinkedHashMap follows the enum, so the map's order
				// matches the order of the length array.
				if (index < VOLLEYBALL_PACKET_FIELDS_LENGTH.length) volleyballFieldsMap.put(strURI, VOLLEYBALL_PACKET_FIELDS_LENGTH[index]);
				index++;
			}
		}
	}
	
	public boolean isChecksumAvailable(int revision) {
		// The revision parameter is ignored.
		return csAvailableRev0;
	}

	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		return volleyballFieldsMap;
	}

}
