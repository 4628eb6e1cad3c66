/*
 * Holds the field layouts of two basketball revisions, each an ordered map from field URI to width
 * built from the same enum. The two differ only in the shot clock width, 2 versus 4 characters.
 * That is why revision 1 packets are 33 bytes and revision 0 packets are 31.
 */
package com.briberia.adapters.agent.daktronics.sportFieldsInfo;

import com.briberia.adapters.agent.daktronics.ScoreboardURIGenerator;

import java.util.LinkedHashMap;
import java.util.Map;

public class BasketballFieldsInfo implements SportFieldsInfo {
	
	public enum BasketballFieldsEnum {
		GAME_CLOCK_TIME("BKB_GAME_CLOCK_TIME"),
		GAME_CLOCK_STATUS("BKB_GAME_CLOCK_STATUS"),
		SHOT_CLOCK_TIME("BKB_SHOT_CLOCK_TIME"), 
		HOME_TEAM_SCORE("BKB_HOME_TEAM_SCORE"), 
		GUEST_TEAM_SCORE("BKB_GUEST_TEAM_SCORE"), 
		HOME_TEAM_FOULS("BKB_HOME_TEAM_FOULS"), 
		GUEST_TEAM_FOULS("BKB_GUEST_TEAM_FOULS"), 
		HOME_TIME_OUTS_LEFT_FULL("BKB_HOME_TIME_OUTS_LEFT_FULL"), 
		HOME_TIME_OUTS_LEFT_PARTIAL("BKB_HOME_TIME_OUTS_LEFT_PARTIAL"), 
		HOME_TIME_OUTS_LEFT_TOTAL("BKB_HOME_TIME_OUTS_LEFT_TOTAL"), 
		GUEST_TIME_OUTS_LEFT_FULL("BKB_GUEST_TIME_OUTS_LEFT_FULL"), 
		GUEST_TIME_OUTS_LEFT_PARTIAL("BKB_GUEST_TIME_OUTS_LEFT_PARTIAL"), 
		GUEST_TIME_OUTS_LEFT_TOTAL("BKB_GUEST_TIME_OUTS_LEFT_TOTAL"), 
		PERIOD("BKB_PERIOD");

		private final String text;

		private BasketballFieldsEnum(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * The widths sum to 27 and 29; adding 2 checksum characters gives body lengths of 29 and 31.
	 * In revision 1 the shot clock occupies characters 8-11, which moves HOME_TEAM_SCORE from
	 * 10-12 to 12-14.
	 */
	private static final int [] BASKETBALL_PACKET_FIELDS_LENGTH_REV_0 = {7, 1, 2, 3, 3, 2, 2, 1, 1, 1, 1, 1, 1, 1};
	private static final int [] BASKETBALL_PACKET_FIELDS_LENGTH_REV_1 = {7, 1, 4, 3, 3, 2, 2, 1, 1, 1, 1, 1, 1, 1};
	
	private static final boolean csAvailableRev0 = true;
	private static final boolean csAvailableRev1 = true;
	
	private Map<String, Integer> basketballFieldsMapRev0 = new LinkedHashMap<String, Integer>();
	private Map<String, Integer> basketballFieldsMapRev1 = new LinkedHashMap<String, Integer>();
	
	public BasketballFieldsInfo(String baseURI) {
		
		// Both maps are built from the enum in order, so they share keys and key order and differ
		// only in widths.
		if (basketballFieldsMapRev0.isEmpty()) {
			int index  = 0;
			for(BasketballFieldsEnum basketballField : BasketballFieldsEnum.values()) {
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, basketballField.toString());
				if (index < BASKETBALL_PACKET_FIELDS_LENGTH_REV_0.length) {
					basketballFieldsMapRev0.put(strURI, Integer.valueOf(BASKETBALL_PACKET_FIELDS_LENGTH_REV_0[index]));
				}
				index++;
			}
		}
		
		if (basketballFieldsMapRev1.isEmpty()) {
			int index  = 0;
			for(BasketballFieldsEnum basketballField : BasketballFieldsEnum.values()) {
				String strURI = ScoreboardURIGenerator.getInstance().getURI(baseURI, basketballField.toString());
				if (index < BASKETBALL_PACKET_FIELDS_LENGTH_REV_1.length) {
					basketballFieldsMapRev1.put(strURI, Integer.valueOf(BASKETBALL_PACKET_FIELDS_LENGTH_REV_1[index]));
				}
				index++;
			}
		}
	}
	
	/**
	 * Any nonzero revision gets the revision 1 flag.
	 */
	public boolean isChecksumAvailable(int sportRevision) {
		if (sportRevision == 0)
			return csAvailableRev0;
		else
			return csAvailableRev1;
	}
	
	/**
	 * Revisions other than 0 and 1 give null, which setDaktronicsSport treats as failure, so the
	 * packet is dropped.
	 */
	public Map<String, Integer> getSportFieldsInfo(int sportRevision) {
		if (sportRevision == 0)
			return basketballFieldsMapRev0;
		else if (sportRevision == 1)
			return basketballFieldsMapRev1;
		else
			return null;
	}

}
