/*
 * Turns one scoreboard packet body into alarm values. parseDaktronicsData picks a sport from the
 * candidates that match the packet length. setDaktronicsSport then loads that sport's ordered
 * field map for the revision implied by the length. If the sport uses a checksum, it is verified,
 * and the body is cut into consecutive substrings, each dispatched to one field URI. The sport,
 * revision and field map of the last accepted packet are kept between calls, so a change of sport
 * or revision first blanks the old field alarms through unregisterAlarms.
 */
package com.briberia.adapters.agent.daktronics;

import com.briberia.adapters.agent.daktronics.sportFieldsInfo.SportFieldsInfo;
import com.briberia.adapters.agent.daktronics.sportFieldsInfo.SportFieldsInfoFactory;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class DaktronicsParser {

	private static final Logger log = Logger.getLogger(DaktronicsParser.class);

	/**
	 * Frame start and end bytes, which the agent's reader matches to split the stream into bodies.
	 */
	public static final int SOH = 0x01;
	public static final int EOT = 0x04;

	/**
	 * Counts the SOH and EOT bytes, which are not part of the body string, so a 167-character body
	 * is a 169-byte packet.
	 */
	public static final int HEADER_FOOTER_LENGTH = 2;
	public static final int CHECKSUM_LENGTH = 2;

	/**
	 * Field URI to field width for the current sport and revision; its iteration order must follow
	 * the packet layout. It starts empty, so the first unregisterAlarms call has nothing to clear.
	 */
	private Map<String, Integer> sportFieldsMap = new HashMap<String, Integer>();

	private final AlarmDispatcher alarmDispatcher;
	private SportFieldsInfo sportFields;
	private String baseURI;

	/**
	 * Sport and revision of the last accepted packet, which unregisterAlarms compares against the
	 * incoming one.
	 */
	private DaktronicsSportsEnum prevSportEnum = null;
	private int prevRevision = 0;
	
	public DaktronicsParser(String baseURI, AlarmDispatcher alarmDispatcher) {
		this.alarmDispatcher = alarmDispatcher;
		this.baseURI = baseURI;
	}

	/**
	 * When the sport or revision differs from the last one, or sportEnum is null, sends an empty
	 * value to every field URI of the current map; with needToUnregister it also removes each
	 * registration. It walks the old map, so it must run before sportFieldsMap is replaced.
	 */
	public void unregisterAlarms(DaktronicsSportsEnum sportEnum, int sportRevision, boolean needToUnregister) {
		if ((prevSportEnum != sportEnum) ||
				(sportEnum == null) ||
				((prevRevision != sportRevision) && (prevSportEnum == sportEnum))) {
			if ((sportFieldsMap != null) && !sportFieldsMap.isEmpty()) {
				Iterator<Map.Entry<String, Integer>> iterator = sportFieldsMap.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry<String, Integer> thisSportField = iterator.next();
					String sportURI = thisSportField.getKey();
					alarmDispatcher.dispatch(sportURI, "");
					if (needToUnregister) {
						alarmDispatcher.unregister(sportURI);
					}
				}
			}
		}
	}

	/**
	 * Returns false if the factory gives null or the revision has no map. The revision is the
	 * index of packetLength in the sport's list, so basketball at 33 bytes gives revision 1.
	 */
	private boolean setDaktronicsSport(DaktronicsSportsEnum sportEnum, int packetLength) {

		unregisterAlarms(sportEnum, sportEnum.getSportRevision(packetLength), false);

		sportFields = SportFieldsInfoFactory.createSportFieldsInfo(sportEnum, baseURI);
		if (sportFields != null) {
			sportFieldsMap = sportFields.getSportFieldsInfo(sportEnum.getSportRevision(packetLength));
			prevSportEnum = sportEnum;
			prevRevision = sportEnum.getSportRevision(packetLength);
			if (sportFieldsMap != null)
				return true;
			else
				return false;
		}
		return false;
	}

	public void parseDaktronicsData(String scoreData, List<DaktronicsSportsEnum> sportEnumList) {
		DaktronicsSportsEnum sportEnum = null;
		int scoreDataLength = scoreData.length() + HEADER_FOOTER_LENGTH;
		
		// Only one listed length, 39, belongs to two sports. Any other list, empty or with two
		// other sports, leaves sportEnum null, and the packet is dropped.
		if (sportEnumList.size() == 1) {
			sportEnum = sportEnumList.get(sportEnumList.size() - 1);
		} else if ((sportEnumList.size() == 2) &&
				sportEnumList.contains(DaktronicsSportsEnum.VOLLEYBALL) && 
				sportEnumList.contains(DaktronicsSportsEnum.FOOTBALL)) {
			// The last two body characters decide: two spaces, or an angle bracket beside a space,
			// select FOOTBALL; anything else selects VOLLEYBALL.
			String indictorOrChecksum = scoreData.substring(scoreData.length() - CHECKSUM_LENGTH, scoreData.length());
			if(indictorOrChecksum.contains("  ") ||
					indictorOrChecksum.contains("< ") ||
					indictorOrChecksum.contains("> ") ||
					indictorOrChecksum.contains(" <") ||
					indictorOrChecksum.contains(" >"))
					sportEnum = DaktronicsSportsEnum.FOOTBALL;
			else
				sportEnum = DaktronicsSportsEnum.VOLLEYBALL;
		}
		
		boolean result = (sportEnum != null) && setDaktronicsSport(sportEnum, scoreDataLength);

		if (result && (sportEnum != null)) { 
			boolean isPacketContentVerified = true;

			// The checksum is only checked when the field info says this revision carries one.
			if (sportFields.isChecksumAvailable(sportEnum.getSportRevision(scoreDataLength))) {
				isPacketContentVerified = verifyDataChecksum(scoreData);
			}

			if (isPacketContentVerified) {
				int begIndex = 0;
				int endIndex = 0;
				// Running offsets: each field takes the next width characters. For basketball
				// revision 0 this gives [0,7), [7,8), [8,10) and so on up to 27, so the last two
				// characters of the 29-character body are never dispatched.
				Iterator<Map.Entry<String, Integer>> iterator = sportFieldsMap.entrySet().iterator();

				while (iterator.hasNext()) {
					Map.Entry<String, Integer> thisSportField = iterator.next();
					String sportURI = thisSportField.getKey();
					Integer sportPacketFieldLength = thisSportField.getValue();

					endIndex += sportPacketFieldLength;
					String data = scoreData.substring(begIndex, endIndex);
					alarmDispatcher.dispatch(sportURI, data);
					if (log.isDebugEnabled()) {
						log.debug("label command " + sportEnum.toString() + ": " + scoreData.substring(begIndex, endIndex));
					}

					begIndex = endIndex;
				}
			}
		}

	}

	private boolean verifyDataChecksum(String scoreData) {
		String checksum = scoreData.substring(scoreData.length() - CHECKSUM_LENGTH);

		String hexaString = computeDataChecksum(scoreData);

		if (!checksum.equalsIgnoreCase(hexaString)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Sums the character codes of all but the last two characters, keeps the low 8 bits and takes
	 * the last two characters of the hex text. For example, a sum of 4660 masks to 52, which is
	 * hex 34. verifyDataChecksum compares the result ignoring case.
	 */
	private static String computeDataChecksum(String scoreData) {
		int dataSum = 0;
		for (int index = 0; index < (scoreData.length() - CHECKSUM_LENGTH); index++) {
			dataSum += scoreData.charAt(index);
		}

		dataSum &= 0xFF;

		String hexaString = HexaConverter.intToHex(dataSum);
		hexaString = hexaString.substring(hexaString.length() - CHECKSUM_LENGTH);

		return hexaString;
	}

	/**
	 * Logs the checksum of a sample body; its trailing "48" sits in the checksum slot, so it is
	 * left out of the sum.
	 */
	public static void main(String[] args) {	
		final String scoreData = "19:52s19:53s19:54 19:55s19:56s19:26s19:27s19:28s19:29s 9:51 48";
		String checksumValue = DaktronicsParser.computeDataChecksum(scoreData);
		log.warn("Checksum value for '" + "19:52s19:53s19:54 19:55s19:56s19:26s19:27s19:28s19:29s 9:51 " + "' is " + checksumValue);
	}
}
