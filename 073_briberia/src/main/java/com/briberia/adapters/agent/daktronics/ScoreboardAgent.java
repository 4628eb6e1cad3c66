/*
 * Reads bytes from a serial stream, collects the characters between an SOH and an EOT byte, and
 * hands each finished body, with the sports matching its length, to a DaktronicsParser. init must
 * run before data arrives, because it creates the parser and the buffer. stop blanks and
 * unregisters all current field alarms. The buffer and capture flag are fields, so a frame split
 * across several calls is still joined.
 */
package com.briberia.adapters.agent.daktronics;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ScoreboardAgent extends SerialAgent {

	private static final Logger log = Logger.getLogger(ScoreboardAgent.class);

	private AlarmDispatcher alarmDispatcher;
	private StringBuilder dataBuffer;
	/**
	 * True between SOH and EOT; bytes outside a frame are dropped.
	 */
	private boolean startOfSportFields = false;
	private DaktronicsParser parser = null;

	public ScoreboardAgent() {
	}


	@Override
	public void init(Map params) throws ServiceException {
		super.init( params );
		this.alarmDispatcher = getAlarmDispatcher();

		this.parser = new DaktronicsParser(getBaseURI(), alarmDispatcher);
		this.dataBuffer = new StringBuilder(DaktronicsSportsEnum.getMaximumPacketLength());

		log.info( "Scoreboard agent started" );
	}

	@Override
	public synchronized void stop() {
		super.stop();
		if (parser != null) {
			// A null sport forces unregisterAlarms to blank and remove every current field.
			parser.unregisterAlarms(null, 0, true);
			log.warn( "Scoreboard agent stopped" );
		}
	}	

	/**
	 * Reads only bytes already available, so it never blocks waiting for more; a -1 read ends the
	 * loop early.
	 */
	public void dataAvaillable(InputStream inStream) {

		try {
			while (inStream.available() > 0) {				
				int readValue = inStream.read();

				if (readValue == -1) {
					break;
				}

				// A new SOH empties the buffer, so a frame cut off by another SOH is discarded.
				if (readValue == DaktronicsParser.SOH) {
					dataBuffer = dataBuffer.delete(0, dataBuffer.length());
					startOfSportFields = true; 
				} else if (readValue == DaktronicsParser.EOT) {
					startOfSportFields = false;
					// Adds the two framing bytes, so a 29-character body becomes 31, which is
					// BASKETBALL revision 0.
					int totalFieldsLength = dataBuffer.length() + DaktronicsParser.HEADER_FOOTER_LENGTH;
					List<DaktronicsSportsEnum> sportEnumList = DaktronicsSportsEnum.getSportType(totalFieldsLength);
					parser.parseDaktronicsData(dataBuffer.toString(), sportEnumList);
				} else {
					if (startOfSportFields) {
						dataBuffer.append((char) readValue);
					}
				}
			}
		} catch (IOException e) {
			log.error("Cannot parse Daktronics data", e);
		}
	}
}
