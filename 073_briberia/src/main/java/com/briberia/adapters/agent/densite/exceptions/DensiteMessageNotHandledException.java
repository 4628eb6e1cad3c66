/*
 * Checked DensiteException that can turn a numeric NACK code into readable text: the two-argument
 * constructor appends the code in hex and, when the nested enum knows the code, its description.
 * The enum fills a static lookup map once, when it is initialised, and getNackReason reads that
 * map.
 */
package com.briberia.adapters.agent.densite.exceptions;

import java.util.HashMap;
import java.util.Map;

public class DensiteMessageNotHandledException extends DensiteException {

	/**
	 * Example: message "Write failed" with code 5 gives "Write failed  0x5 The memblock sent
	 * doesn't match the format.", with the two spaces coming from the concatenation here.
	 */
	public DensiteMessageNotHandledException(String message, int nackCode) {
		super(message + "  " + NackCode.getNackReason(nackCode));
	}

	public DensiteMessageNotHandledException(String message) {
		super(message);
	}

	public DensiteMessageNotHandledException(String message, Throwable cause) {
		super(message, cause);
	}

	public DensiteMessageNotHandledException(Throwable cause) {
		super(cause);
	}

	/**
	 * Enum which defines the NACK error codes
	 */
	enum NackCode {
		corrupted(0x00, "Invalid checksum.  Corrupted packet."), busy(0x01,
				"The device is busy."), dontUnderstand(0x02,
				"Device doesn't understand request."), ackNackExpected(0x04,
				"Device received a message when ACK or NACK was expected."), memBlockWrongFormat(
				0x05, "The memblock sent doesn't match the format."), unableToExecute(
				0x06, "Device is unable to execute command."), localControl(
				0x07, "Device is in local control mode."), upgradeProgramingError(
				0x09, "Error while trying to program device."), upgradeInvalidData(
				0x0a, "Invalid upgrade data received.");

		private final int code;
		private final String message;

		/**
		 * Keyed by each constant's code and sized to the number of constants; a duplicate code
		 * would leave only the later constant in the map.
		 */
		private static final Map<Integer, NackCode> map = new HashMap<Integer, NackCode>(
				NackCode.values().length);
		static {
			for (NackCode nackCode : NackCode.values()) {
				map.put(nackCode.getCode(), nackCode);
			}
		}

		private NackCode(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public static NackCode getNackCode(int code) {
			return map.get(code);
		}

		/**
		 * An unlisted code such as 3 yields just "0x3" because the map lookup returns null.
		 * toHexString gives lowercase digits with no padding, so 10 becomes "0xa" and -1 becomes
		 * "0xffffffff".
		 */
		private static String getNackReason(int nackCode) {
			String reason = "0x" + Integer.toHexString(nackCode);
			NackCode nack = NackCode.getNackCode(nackCode);
			if (nack != null) {
				reason += " " + nack.getMessage();
			}
			return reason;
		}

	}

}
