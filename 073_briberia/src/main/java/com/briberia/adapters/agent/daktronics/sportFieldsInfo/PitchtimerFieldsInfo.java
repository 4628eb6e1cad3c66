/*
 * Maps each pitch timer field's scoreboard URI to its packet length for revisions 0 and 1. The
 * constructor builds both maps by pairing the enum constants with the length arrays by position.
 * getSportFieldsInfo picks a map by revision, and isChecksumAvailable reports true for every
 * revision.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class PitchtimerFieldsInfo implements SportFieldsInfo {

	/**
	 * Both arrays hold 22 lengths, one per field. They differ only in the first two entries:
	 * revision 0 gives PITCH_TIME and PITCH_TIME_STATUS length 0, while revision 1 gives them 5
	 * and 1. In both revisions, presets 1 to 10 take 5 for time and 1 for status.
	 */
	private static final int[] PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_0 = {0, 0, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1};
	private static final int[] PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_1 = {5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1, 5, 1};

	private static final boolean csAvailableRev0 = true;
	private static final boolean csAvailableRev1 = true;
		
	public enum PitchTimerFieldsEnum {
		PITCH_TIME ("PT_PITCH_TIME"), 
		PITCH_TIME_STATUS ("PT_PITCH_TIME_STATUS"), 
		PRESET_1_TIME ("PT_PRESET_1_TIME"), 
		PRESET_1_STATUS ("PT_PRESET_1_STATUS"), 
		PRESET_2_TIME ("PT_PRESET_2_TIME"), 
		PRESET_2_STATUS ("PT_PRESET_2_STATUS"), 
		PRESET_3_TIME ("PT_PRESET_3_TIME"), 
		PRESET_3_STATUS ("PT_PRESET_3_STATUS"), 
		PRESET_4_TIME ("PT_PRESET_4_TIME"), 
		PRESET_4_STATUS ("PT_PRESET_4_STATUS"), 
		PRESET_5_TIME ("PT_PRESET_5_TIME"), 
		PRESET_5_STATUS ("PT_PRESET_5_STATUS"), 
		PRESET_6_TIME ("PT_PRESET_6_TIME"), 
		PRESET_6_STATUS ("PT_PRESET_6_STATUS"), 
		PRESET_7_TIME ("PT_PRESET_7_TIME"), 
		PRESET_7_STATUS ("PT_PRESET_7_STATUS"), 
		PRESET_8_TIME ("PT_PRESET_8_TIME"), 
		PRESET_8_STATUS ("PT_PRESET_8_STATUS"), 
		PRESET_9_TIME ("PT_PRESET_9_TIME"), 
		PRESET_9_STATUS ("PT_PRESET_9_STATUS"), 
		PRESET_10_TIME ("PT_PRESET_10_TIME"), 
		PRESET_10_STATUS ("PT_PRESET_10_STATUS");
		
		private final String text;
		
		private PitchTimerFieldsEnum(String text) {
			this.text = text;
		}
		
		public String toString() {
			return text;
		}
	}
	
	private Map<String, Integer> pitchTimerFieldsMapRev0 = new LinkedHashMap<String, Integer>();
	private Map<String, Integer> pitchTimerFieldsMapRev1 = new LinkedHashMap<String, Integer>();
	
	public PitchtimerFieldsInfo(String baseURI) {
		
		int index = 0;
		
		for (PitchTimerFieldsEnum pitchTimerField : PitchTimerFieldsEnum.values()) {
			
			String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, pitchTimerField.toString());
			
			// The zero-length entries are still put, so the revision 0 map holds all 22 keys, with
			// the first two mapped to 0.
			if (index < PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_0.length) pitchTimerFieldsMapRev0.put(strURI, PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_0[index]);
			
			index++;
		}
		
		// Resetting the counter makes the second pass start pairing at the first revision 1
		// length.
		index = 0;
		
		for (PitchTimerFieldsEnum pitchTimerField : PitchTimerFieldsEnum.values()) {
		
			String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, pitchTimerField.toString());
			
			if (index < PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_1.length) pitchTimerFieldsMapRev1.put(strURI, PITCH_TIMER_PACKET_FIELDS_LENGTH_REV_1[index]);
			
			index++;
		}
		
	}
	
	public boolean isChecksumAvailable(int sportRevision) {
		if (sportRevision == 0) return csAvailableRev0;
		
		return csAvailableRev1;
	}

	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		if (sportRevision == 0) return pitchTimerFieldsMapRev0;
		if (sportRevision == 1) return pitchTimerFieldsMapRev1;
		
		// Any revision other than 0 or 1 returns null, though isChecksumAvailable still answers
		// true for it.
		return null;
	}

}
