/*
 * Lists each sport with its field-info class name and the packet lengths it accepts, SOH and EOT
 * included. The position of a length in a sport's list is that sport's revision number. The agent
 * sizes its buffer with getMaximumPacketLength and finds candidate sports for a frame with
 * getSportType; the parser then derives the revision with getSportRevision.
 */
package com.briberia.adapters.agent.daktronics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum DaktronicsSportsEnum {

	BASKETBALL("BasketballFieldsInfo", Arrays.asList(31, 33)),
	FOOTBALL("FootballFieldsInfo", Arrays.asList(39, 45)),
	BASEBALL("BaseballFieldsInfo", Arrays.asList(169)),
	SOCCER("SoccerFieldsInfo", Arrays.asList(48, 50)),
	VOLLEYBALL("VolleyballFieldsInfo", Arrays.asList(39)),
	HOCKEY("HockeyFieldsInfo", Arrays.asList(52)),
	PITCHTIMER("PitchtimerFieldsInfo", Arrays.asList(64, 70));

	private List<Integer> packetLengthPerRev = new ArrayList<Integer>();
	private String fieldsInfoClassName;

	DaktronicsSportsEnum(String fieldsInfoClassName, List<Integer> packetLengthPerRev) {
		this.packetLengthPerRev = packetLengthPerRev;
		this.fieldsInfoClassName = fieldsInfoClassName; 
	}

	private List<Integer> getPacketLengthPerRev() {
		return packetLengthPerRev;
	}

	/**
	 * Returns every sport that accepts the length. With these values, 39 gives FOOTBALL and
	 * VOLLEYBALL, and an unlisted length gives an empty list.
	 */
	public static List<DaktronicsSportsEnum> getSportType(int packetLength) {
		List<DaktronicsSportsEnum> sportTypeList = new ArrayList<DaktronicsSportsEnum>();
		for(DaktronicsSportsEnum sportType : DaktronicsSportsEnum.values()) {
			if (sportType.getPacketLengthPerRev().contains(packetLength)) {
				sportTypeList.add(sportType);
			}
		}

		return sportTypeList;
	}

	/**
	 * With these values this is 169, from BASEBALL.
	 */
	public static int getMaximumPacketLength() {
		ArrayList<Integer> packetLengthList = new ArrayList<Integer>();
		for(DaktronicsSportsEnum sportType : DaktronicsSportsEnum.values()) {
			packetLengthList.addAll(sportType.getPacketLengthPerRev());
		}
		return Collections.max(packetLengthList);
	}


	/**
	 * Returns -1 for a length not in this sport's list; for example, FOOTBALL with 45 gives
	 * revision 1.
	 */
	public int getSportRevision(int packetLength) {
		return packetLengthPerRev.indexOf(packetLength); 
	}	

	public String getFieldsInfoClassName() {
		return fieldsInfoClassName;
	}
}
