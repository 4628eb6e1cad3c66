/*
 * Maps each baseball field URI to its width in the packet body, in packet order, for the single
 * baseball revision. The constructor pairs the nth enum value with the nth width and builds each
 * URI from the base URI. The parser reads the widths in that insertion order to cut the body, and
 * it checks the checksum on every baseball packet.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseballFieldsInfo implements SportFieldsInfo {
	
	/**
	 * Field names in packet order. The text, not the constant name, becomes the URI fragment, so
	 * reordering these changes the offsets, and renaming a text changes the alarm URI.
	 */
	public enum BaseballFieldsEnum {
		HOME_TEAM_SCORE("BB_HOME_TEAM_SCORE"),
		GUEST_TEAM_SCORE("BB_GUEST_TEAM_SCORE"),
		INNING("BB_INNING"),
		INNING_TEXT("BB_INNING_TEXT"), 
		INNING_DESCRIPTION("BB_INNING_DESCRIPTION"), 
		HOME_AT_BAT_INDICATOR("BB_HOME_AT_BAT_INDICATOR"),
		GUEST_AT_BAT_INDICATOR("BB_GUEST_AT_BAT_INDICATOR"), 
		HOME_HITS("BB_HOME_HITS"), 
		HOME_ERRORS("BB_HOME_ERRORS"), 
		HOME_LEFT_ON_BASE("BB_HOME_LEFT_ON_BASE"), 
		GUEST_HITS("BB_GUEST_HITS"), 
		GUEST_ERRORS("BB_GUEST_ERRORS"), 
		GUEST_LEFT_ON_BASE("BB_GUEST_LEFT_ON_BASE"), 
		BATTER_NUMBER("BB_BATTER_NUMBER"), 
		BATTER_AVERAGE("BB_BATTER_AVERAGE"), 
		BALL("BB_BALL"), 
		STRIKE("BB_STRIKE"), 
		OUT("BB_OUT"), 
		HIT_INDICATOR("BB_HIT_INDICATOR"), 
		ERROR_INDICATOR("BB_ERROR_INDICATOR"), 
		HIT_ERROR_TEXT("BB_HIT_ERROR_TEXT"), 
		ERROR_POSITION("BB_ERROR_POSITION"), 
		INNING_LABEL_1("BB_INNING_LABEL_1"), 
		INNING_LABEL_2("BB_INNING_LABEL_2"),
		INNING_LABEL_3("BB_INNING_LABEL_3"), 
		INNING_LABEL_4("BB_INNING_LABEL_4"), 
		INNING_LABEL_5("BB_INNING_LABEL_5"), 
		INNING_LABEL_6("BB_INNING_LABEL_6"), 
		INNING_LABEL_7("BB_INNING_LABEL_7"), 
		INNING_LABEL_8("BB_INNING_LABEL_8"), 
		INNING_LABEL_9("BB_INNING_LABEL_9"), 
		INNING_LABEL_10("BB_INNING_LABEL_10"), 
		INNING_LABEL_11("BB_INNING_LABEL_11"), 
		INNING_LABEL_12("BB_INNING_LABEL_12"), 
		HOME_INNING_SCORE_1("BB_HOME_INNING_SCORE_1"), 
		HOME_INNING_SCORE_2("BB_HOME_INNING_SCORE_2"), 
		HOME_INNING_SCORE_3("BB_HOME_INNING_SCORE_3"), 
		HOME_INNING_SCORE_4("BB_HOME_INNING_SCORE_4"), 
		HOME_INNING_SCORE_5("BB_HOME_INNING_SCORE_5"), 
		HOME_INNING_SCORE_6("BB_HOME_INNING_SCORE_6"), 
		HOME_INNING_SCORE_7("BB_HOME_INNING_SCORE_7"), 
		HOME_INNING_SCORE_8("BB_HOME_INNING_SCORE_8"), 
		HOME_INNING_SCORE_9("BB_HOME_INNING_SCORE_9"), 
		HOME_INNING_SCORE_10("BB_HOME_INNING_SCORE_10"), 
		HOME_INNING_SCORE_11("BB_HOME_INNING_SCORE_11"), 
		HOME_INNING_SCORE_12("BB_HOME_INNING_SCORE_12"), 
		GUEST_INNING_SCORE_1("BB_GUEST_INNING_SCORE_1"), 
		GUEST_INNING_SCORE_2("BB_GUEST_INNING_SCORE_2"), 
		GUEST_INNING_SCORE_3("BB_GUEST_INNING_SCORE_3"), 
		GUEST_INNING_SCORE_4("BB_GUEST_INNING_SCORE_4"), 
		GUEST_INNING_SCORE_5("BB_GUEST_INNING_SCORE_5"), 
		GUEST_INNING_SCORE_6("BB_GUEST_INNING_SCORE_6"), 
		GUEST_INNING_SCORE_7("BB_GUEST_INNING_SCORE_7"), 
		GUEST_INNING_SCORE_8("BB_GUEST_INNING_SCORE_8"), 
		GUEST_INNING_SCORE_9("BB_GUEST_INNING_SCORE_9"), 
		GUEST_INNING_SCORE_10("BB_GUEST_INNING_SCORE_10"), 
		GUEST_INNING_SCORE_11("BB_GUEST_INNING_SCORE_11"), 
		GUEST_INNING_SCORE_12("BB_GUEST_INNING_SCORE_12"),
		HOME_PITCHER_NUMBER("BB_HOME_PITCHER_NUMBER"), 
		HOME_PITCHES_THROWN_BALLS("BB_HOME_PITCHES_THROWN_BALLS"), 
		HOME_PITCHES_THROWN_STRIKES("BB_HOME_PITCHES_THROWN_STRIKES"), 
		HOME_PITCHES_THROWN_FOUL_BALL("BB_HOME_PITCHES_THROWN_FOUL_BALL"), 
		HOME_PITCHES_THROWN_IN_PLAY("BB_HOME_PITCHES_THROWN_IN_PLAY"), 
		HOME_PITCHES_THROWN_TOTAL("BB_HOME_PITCHES_THROWN_TOTAL"),
		GUEST_PITCHER_NUMBER("BB_GUEST_PITCHER_NUMBER"), 
		GUEST_PITCHES_THROWN_BALLS("BB_GUEST_PITCHES_THROWN_BALLS"), 
		GUEST_PITCHES_THROWN_STRIKES("BB_GUEST_PITCHES_THROWN_STRIKES"), 
		GUEST_PITCHES_THROWN_FOUL_BALL("BB_GUEST_PITCHES_THROWN_FOUL_BALL"), 
		GUEST_PITCHES_THROWN_IN_PLAY("BB_GUEST_PITCHES_THROWN_IN_PLAY"), 
		GUEST_PITCHES_THROWN_TOTAL("BB_GUEST_PITCHES_THROWN_TOTAL");
		
		private final String text;

		private BaseballFieldsEnum(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * One width per enum value, 70 of each. The widths sum to 165, and with 2 checksum characters
	 * that makes the 167-character body of a 169-byte packet. For example, HOME_TEAM_SCORE takes
	 * characters 0-3, GUEST_TEAM_SCORE 4-7, INNING 8-9, INNING_TEXT 10-13 and INNING_DESCRIPTION
	 * 14-25.
	 */
	private static final int [] BASEBALL_PACKET_FIELDS_LENGTH = {
		4, 4, 2, 4, 12, 1, 
		1, 2, 2, 2, 2, 2,
		2, 2, 5, 1, 1, 1,
		1, 1, 5, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 2,
		2, 2, 2, 2, 2, 3,
		3, 3, 3, 3, 2, 3,
		3, 3, 3, 3};
	
	private static final boolean csAvailableRev0 = true;

	/**
	 * A LinkedHashMap keeps insertion order, which the parser relies on to compute offsets; an
	 * unordered map would mix up field positions.
	 */
	private Map<String, Integer> baseballFieldsMap = new LinkedHashMap<String, Integer>();
	
	public BaseballFieldsInfo(String baseURI) {
		
		if (baseballFieldsMap.isEmpty()) {
			int index = 0;
			for(BaseballFieldsEnum baseballField : BaseballFieldsEnum.values()) {
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, baseballField.toString());
				// Enum values beyond the array's length get no entry, and widths beyond the enum's
				// length go unused.
				if (index < BASEBALL_PACKET_FIELDS_LENGTH.length) {
					baseballFieldsMap.put(strURI, Integer.valueOf(BASEBALL_PACKET_FIELDS_LENGTH[index]));
				}
				index++;
			}
		}
		
	}
	
	/**
	 * The revision is ignored, because baseball has only one.
	 */
	public boolean isChecksumAvailable(int revision) {
		return csAvailableRev0;
	}
	
	/**
	 * Returns the same map for any revision, whereas basketball returns null for revisions it does
	 * not know.
	 */
	public Map<String, Integer> getSportFieldsInfo(int revision) {
		return baseballFieldsMap;
	}

}
