/*
 * Manages one slot's thumbnail and line-grabber features, turning service configuration requests
 * into device polls. At construction it caches two device command wrappers and sends a {0x10,
 * 0x03} message to the device. analyzeRequest records the wanted settings and asks the processor
 * for bandwidth. The result decides whether the request passes through or is answered locally. In
 * mode 300, work() and analyzeResponse chain thumbnail, line and segmentFinished calls. The ready
 * flag is cleared by passed-through requests and set again by ACK or NACK responses.
 */
package com.briberia.icontrol.densite.services.limit;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

public class MTVcpNode implements MTTrafficControl {
	private static final Logger log = Logger.getLogger(MTVcpNode.class);

	public static final int ACK = 0;
	public static final int NACK = 1;

	public static final int GET_THUMBNAIL_CONFIG = 0x1000;
	public static final int THUMBNAIL_CONFIG = 0x1001;

	// TO Node
	public static final int SET_THUMBNAIL_CONFIG = 0x1002;

	public static final int GET_LINE_GRABBER_CONFIG = 0x1004;
	public static final int LINE_GRABBER_CONFIG = 0x1005;
	
	// TO Node
	public static final int SET_LINE_GRABBER_CONFIG = 0x1006;
	
	public static final int THUMBNAIL = 0x49504547;
	public static final int LINE = 0x4c494e45;

	private MTTrafficProcessor processor = null;

	private byte slot = -1;

	/**
	 * Holds the last bandwidthAvailable result for this slot, or -1 once both features are off;
	 * only 300 makes work() and the THUMBNAIL/LINE responses act.
	 */
	int bandwidthType = -1;

	MTDensiteMW get_thumbnail_cmd = null;
	MTDensiteMW get_line_grabber_cmd = null;

	/**
	 * Only indices 3, 4 and 6 of the thumbnail cache and 2, 3 and 4 of the line-grabber cache are
	 * read or written.
	 */
	byte[] thumbnail_config = new byte[7];
	byte[] line_grabber_config = new byte[6];
	
	/**
	 * The request bytes last received from the service, starting at message byte 2.
	 */
	byte[] thumbnail_config_wanted = new byte[5];
	byte[] line_grabber_config_wanted = new byte[4];

	volatile boolean thumbnail_on = false;
	volatile boolean line_grabber_on = false;

	/**
	 * Cleared when a request is passed on; set by any ACK or NACK response. work() polls
	 * thumbnails only while it is set.
	 */
	volatile boolean ready = true;

	public MTVcpNode(byte slotNumber, MTTrafficProcessor trafficProcessor) {

		slot = slotNumber;
		processor = trafficProcessor;
		initWrappers();
		send_GET_THUMBNAIL_HEADER_ToService();
	}

	public byte getSlotNumber() {
		return slot;
	}

	public int getSlotType() {
		return 29;
	}

	public boolean analyzeRequest(MTDensiteMW mw) {
		boolean toReturn = true;
		int myType = mw.getCommandType();
		// Type 100 is accepted without reading the message bytes.
		if (myType == 100) {
			ready = false;
			return true;
		}

		byte[] cmd = mw.getMessage();

		// the command type is built from the first two bytes of the message
		int cmd_type = (cmd[0] & 0xFF);
		cmd_type = cmd_type << 8;
		// Bytes 0x10, 0x02 give (0x10 << 8) + 0x02 = 0x1002, SET_THUMBNAIL_CONFIG.
		cmd_type += (int) cmd[1];

		switch (cmd_type) {
			case SET_THUMBNAIL_CONFIG: {
				synchronized (this) {
					System.out.println("SET_THUMBNAIL_CONFIG" + cmd[2] + " " + cmd[3] + " " + cmd[4] + " " + cmd[5] + " "
							+ cmd[6]);

					thumbnail_config_wanted[0] = cmd[2];
					thumbnail_config_wanted[1] = cmd[3];
					thumbnail_config_wanted[2] = cmd[4];
					// A 0xff in byte 5 is stored as 0.
					thumbnail_config_wanted[3] = cmd[5] == (byte) 0xff ? (byte) 0 : cmd[5];
					thumbnail_config_wanted[4] = cmd[6];

					// this is an enableDisable command
					if (cmd[2] > 0) {
						// 100 only sets the flag and lets the request through. 300 acknowledges
						// it, echoes the config to the service, consumes the request and registers
						// the slot. Any other value acknowledges it and reports the thumbnail off.
						bandwidthType = processor.bandwidthAvailable(slot);
						switch (bandwidthType) {
							case 100: {
								thumbnail_on = true;
							}
								break;
							case 300: {
								thumbnail_on = true;
								send_ACK_ToService();
								send_THUMBNAIL_CONFIG_ToService(mw.getMessage());
								toReturn = false;
								processor.addForBandwidth(slot);
							}
								break;
							default: {
								send_ACK_ToService();
								sendNoThumbnailToService();
								toReturn = false;
							}
								break;
						}
					} else {
						// The service is acknowledged only if the thumbnail was on. Bandwidth is
						// released only when the line grabber is also off.
						if (thumbnail_on) {
							send_ACK_ToService();
							sendNoThumbnailToService();
						}
						thumbnail_on = false;
						if (!line_grabber_on) {
							bandwidthType = -1;
							processor.removeFromBandwidth(slot);
						}
					}
				}
			}
				break;

			case SET_LINE_GRABBER_CONFIG: {
				synchronized (this) {
					log.info("analyzeRequest - SET_LINE_GRABBER_CONFIG" + cmd[2] + " " + cmd[3] + " " + cmd[4] + " "
							+ cmd[5]);
					line_grabber_config_wanted[0] = cmd[2];
					line_grabber_config_wanted[1] = cmd[3];
					line_grabber_config_wanted[2] = cmd[4];
					line_grabber_config_wanted[3] = cmd[5];

					// Zeros in both bytes 2 and 3 mean disable; sendNoLineGrabberToService reports
					// state in this same form.
					if ((cmd[2] == (byte) 0) && (cmd[3] == (byte) 0)) {
						if (line_grabber_on) {
							send_ACK_ToService();
							sendNoLineGrabberToService();
						}
						line_grabber_on = false;
						if (!thumbnail_on) {
							bandwidthType = -1;
							processor.removeFromBandwidth(slot);
						}
						// Leaves the switch with toReturn still true, so ready is cleared below.
						break;
					}
					// this is an enableDisable command
					bandwidthType = processor.bandwidthAvailable(slot);
					switch (bandwidthType) {
						case 100: {
							line_grabber_on = true;
						}
							break;
						case 300: {
							line_grabber_on = true;
							send_ACK_ToService();
							send_LINE_GRABBER_CONFIG_ToService(mw.getMessage());
							toReturn = false;
							processor.addForBandwidth(slot);
						}
							break;
						default: {
							send_ACK_ToService();
							sendNoLineGrabberToService();
							toReturn = false;
						}
							break;
					}

				}
			}
				break;

		}

		// True means the caller should forward the request. ready then stays false until an ACK or
		// NACK arrives.
		if (toReturn) {
			ready = false;
		}
		return toReturn;
	}

	public void analyzeResponse(MTDensiteMW mw) {
		int cmd_type = mw.getCommandType();

		switch (cmd_type) {
			case ACK: {
				ready = true;
			}
				break;

			case NACK: {
				ready = true;
			}
				break;

			case THUMBNAIL_CONFIG: {
				synchronized (this) {
					System.out.println("THUMBNAIL_CONFIG ... " + this.slot);
					byte[] message = mw.getMessage();
					// Writes the wanted enable byte and byte 3 into the incoming message array
					// itself.
					if (thumbnail_on) {
						message[0] = thumbnail_config_wanted[0];
						message[3] = thumbnail_config_wanted[3];
					}

					// Device bytes 1, 2 and 4 go to cache slots 3, 4 and 6, which rebuild the
					// thumbnail wrapper.
					thumbnail_config[3] = message[1];
					thumbnail_config[4] = message[2];
					thumbnail_config[6] = message[4];
					update_SET_THUMBNAIL_CONFIG();
				}
			}
				break;

			case LINE_GRABBER_CONFIG: {
				synchronized (this) {
					byte[] message = mw.getMessage();
					// Only byte 2 is cached before the wanted bytes 0, 1 and 3 overwrite the
					// message.
					line_grabber_config[4] = message[2];
					if (line_grabber_on) {
						message[0] = line_grabber_config_wanted[0];
						message[1] = line_grabber_config_wanted[1];
						message[3] = line_grabber_config_wanted[3];
					}
					update_SET_LINE_GRABBER_CONFIG();
				}
			}
				break;

			case THUMBNAIL: {
				// With both features on, a thumbnail result triggers the line-grabber poll. The
				// later LINE result then finishes the segment.
				if (bandwidthType == 300) {
					if (!line_grabber_on) {
						processor.segmentFinished(slot);
					} else {
						MTDensiteMW toSend = getWrapperForLineGrabber();
						processor.sendMessageToDevice(toSend);
					}
				}
			}
				break;

			case LINE: {
				if (bandwidthType == 300) {
					processor.segmentFinished(slot);
				}
			}
				break;
		}
	}

	protected MTDensiteMW getWrapperForThumbnail() {
		return get_thumbnail_cmd;
	}

	protected MTDensiteMW getWrapperForLineGrabber() {
		return get_line_grabber_cmd;
	}

	protected void initWrappers() {
		get_thumbnail_cmd = new MTDensiteMW();
		get_thumbnail_cmd.setDestination(slot);
		// Initial requests; update_SET_* replaces them once configuration values are known.
		byte[] cmd = { 0x10, 0x02, 0x01, 0x01, 0x01, (byte) 0xff, 0x00 };
		get_thumbnail_cmd.setMessage(cmd);

		get_line_grabber_cmd = new MTDensiteMW();
		get_line_grabber_cmd.setDestination(slot);
		byte[] msg = { 0x10, 0x06, 0x00, 0x32, 0x01, (byte) 0xff, 0x00 };
		get_line_grabber_cmd.setMessage(msg);
	}

	/**
	 * Acts only in mode 300. If the thumbnail is on but not ready, it sleeps 50 ms instead of
	 * sending. The line-grabber wrapper is sent whatever ready holds.
	 */
	public void work() {
		if (bandwidthType == 300) {
			if (thumbnail_on) {
				MTDensiteMW toSend = getWrapperForThumbnail();
				if (ready) {
					processor.sendMessageToDevice(toSend);
				} else try {
					Thread.sleep(50);
				} catch (Exception exc) {
				}
			} else if (line_grabber_on) {
				MTDensiteMW toSend = getWrapperForLineGrabber();
				byte[] bs = toSend.getMessage();
				log.info("work - ask for line grabber .... " + bs[2] + " " + bs[3] + " " + bs[4] + " " + bs[5]);
				processor.sendMessageToDevice(toSend);
			} else {
				processor.segmentFinished(slot);
			}
		}
	}

	protected void send_ACK_ToService() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = { 0x00, 0x00 };
		mw.setMessage(msg);
		mw.setCommandType(ACK);
		processor.sendMessageToService(mw);
	}

	protected void update_SET_THUMBNAIL_CONFIG() {
		// For example, cached 5, 6 and 7 give {0x10, 0x02, 0x01, 5, 6, 0xff, 7}, tagged with
		// command type 100.
		byte[] cmd = { 0x10, 0x02, 0x01, thumbnail_config[3], thumbnail_config[4], (byte) 0xff, thumbnail_config[6] };
		get_thumbnail_cmd.setCommandType(100);
		get_thumbnail_cmd.setMessage(cmd);
	}

	protected void send_GET_THUMBNAIL_HEADER_ToService() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination(slot);
		byte[] msg = { 0x10, 0x03 };
		mw.setMessage(msg);
		processor.sendMessageToDevice(mw);
	}

	protected void send_THUMBNAIL_CONFIG_ToService(byte[] data) {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		// The cache and wrapper are updated before byte 5 is normalised, and data is changed in
		// place. The service receives bytes 2 through 6.
		thumbnail_config[3] = data[3];
		thumbnail_config[4] = data[4];
		thumbnail_config[6] = data[6];
		update_SET_THUMBNAIL_CONFIG();
		if (data[5] == (byte) 0xff) {
			data[5] = (byte) 0x00;
		}

		byte[] msg = { data[2], data[3], data[4], data[5], data[6] };
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	protected void sendNoThumbnailToService() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		// A 0 in the first byte tells the service the thumbnail is off; the other wanted bytes are
		// echoed back.
		byte[] msg = { 0x00, thumbnail_config_wanted[1], thumbnail_config_wanted[2],
				thumbnail_config_wanted[3], thumbnail_config_wanted[4] };
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	// line grabber

	protected void update_SET_LINE_GRABBER_CONFIG() {
		// The rebuilt message is six bytes: the header, cached bytes 2 to 4, and 0xff.
		byte[] cmd = { 0x10, 0x06, line_grabber_config[2], line_grabber_config[3], line_grabber_config[4],
				(byte) 0xff };
		get_line_grabber_cmd.setCommandType(100);
		get_line_grabber_cmd.setMessage(cmd);
	}

	protected void send_LINE_GRABBER_CONFIG_ToService(byte[] data) {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		line_grabber_config[2] = data[2];
		line_grabber_config[3] = data[3];
		line_grabber_config[4] = data[4];
		update_SET_LINE_GRABBER_CONFIG();

		// The service receives request bytes 2 to 5, while only 2 to 4 are cached.
		byte[] msg = { data[2], data[3], data[4], data[5] };
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	protected void sendNoLineGrabberToService() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		// Zeros in the first two bytes match the disable test in analyzeRequest.
		byte[] msg = { 0x00, 0x00, line_grabber_config_wanted[2], line_grabber_config_wanted[3] };
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}
	
	/**
	 * A value of 1 sends the thumbnail wrapper; any other value sends the line-grabber wrapper
	 * with bytes 2 and 3 set to 0 and 50. Those edits and the command type 0 stay in the shared
	 * wrapper that work() sends.
	 */
	public void test(int value) {
		if (value==1) {
			MTDensiteMW toSend = getWrapperForThumbnail();
			toSend.setCommandType(0);
			processor.sendMessageToDevice(toSend);
		} else {
			MTDensiteMW toSend = getWrapperForLineGrabber();
			byte[] cmd = toSend.getMessage();
			cmd[2] = 0;
			cmd[3] = 50;
			toSend.setCommandType(0);
			processor.sendMessageToDevice(toSend);
		}
	}

}
