/*
 * Decodes a byte stream of router frames from one client connection and answers them against a
 * router. Each incoming chunk is joined with any partial frame left from the previous call and
 * split at each 0xFF start byte. Each complete frame of a known type and length with a valid
 * checksum is dispatched: an interrogate gets a tally reply with the current source, and a connect
 * either asks the router to switch or, if already switched, gets a connected reply. Crosspoint
 * changes for this parser's matrix and level come in through crosspointChanged and go to the
 * client as connected frames. The partial-frame buffer is the only mutable field declared here.
 */
package com.briberia.icontrol.ndac.router.protocol.probel;

import com.briberia.icontrol.ndac.router.common.AbstractProtocolParser;
import com.briberia.icontrol.ndac.router.common.RouterCommandHandler;
import com.briberia.icontrol.routers.common.ArrayUtils;
import com.briberia.icontrol.routers.probelSWP08.SWP08Util;
import com.briberia.icontrol.socket.ClientWorkerInterface;

import org.apache.log4j.Logger;

public class ProbelSWP02ProtocolParser extends AbstractProtocolParser {

	private static final Logger log = Logger.getLogger(ProbelSWP02ProtocolParser.class);
	
	/**
	 * Holds the bytes of a frame that started but did not finish in the previous chunk, and is
	 * prepended to the next chunk. It is cleared at the start of each parse and set again only if
	 * the last frame in the buffer is still short.
	 */
	byte[] incompleteCommand = new byte[0];

	public final static byte SOM = (byte)0xff; 

	// Interrogate Destination - Name ->1
	public final static byte INTERROGATE_COMMAND = 0x01;
	// Interrogate Destination - Value -> 5
	public final static int INTERROGATE_MESSAGE_LENGTH = 5;
	/**
	 * Frames are laid out as SOM, command, multiplier, destination mod 128, an optional source mod
	 * 128, then checksum, so the command byte always directly follows the start byte.
	 */
	public final static int COMMAND_INDEX = 1;
	
	public final static byte CONNECT_COMMAND = 0x02;
	
	public final static byte TALLY_COMMAND = 0x03;
	
	public final static byte CONNECTED_COMMAND = 0x04;
	
	private final int matrixID;
	private final int levelID;
	
	/**
	 * 1023 equals 7*128+127, the largest number a 3-bit multiplier plus a 7-bit remainder can
	 * carry; on the wire its remainder byte is 127.
	 */
	public static final int OUT_OF_RANGE = 1023; // Destination out of range (1023 means ‘no tally’)
	
	public ProbelSWP02ProtocolParser(int matrixID, int levelID, RouterCommandHandler commandHandler, ClientWorkerInterface worker) {
		super(commandHandler, worker);
		this.matrixID = matrixID;
		this.levelID = levelID;
	}

	/**
	 * 
	 * @see com.briberia.icontrol.socket.ProtocolParser#parseCommand(byte[], int, int)
	 */
	public synchronized void parseCommand(byte[] data, int offset, int size) {	
		if (log.isDebugEnabled()) {
			log.debug("parseCommand - Received " + ArrayUtils.getStringMessage(data, 0, size));			
		}		
		// Any exception from decoding or replying is logged and swallowed here, and synchronized
		// keeps incompleteCommand consistent if chunks arrive on several threads.
		try {
			handleMessageReceived(data, offset, size);
		} catch (Exception e) {
			log.error("parseCommand - Something wrong happened while handling command", e);
		}			
	}
	
	private void handleMessageReceived(byte[] commandReceived, int offset, int len) {
		if (log.isDebugEnabled()) {
			log.debug("handleOneCommand - " + ArrayUtils.getStringMessage(commandReceived));
		}		
		// If the joined buffer holds no SOM at all, the loop is skipped and every byte, leftovers
		// included, is dropped because incompleteCommand has just been cleared.
		byte[] allCommands = ArrayUtils.merge(incompleteCommand, commandReceived, offset, len);
		incompleteCommand = null;
		int startIndex = getSOMIndex(allCommands);
		
		while(startIndex != -1) {
	
			// Each pass cuts allCommands at startIndex, so nextSOMIndex and the next startIndex
			// count from the cut, not from the original chunk.
			allCommands = SWP08Util.substring(allCommands, startIndex);
			// find the end index of the current command
			int nextSOMIndex = getNextSOMIndex(allCommands);
			// a lone SOM byte, move on to the next one
			if (nextSOMIndex == 1) {
				// Two SOMs in a row: the first carries no command, so parsing restarts from the
				// second, at index 1 of the cut array.
				startIndex = nextSOMIndex;
				continue;
			}	
			
			byte[] oneCommand = allCommands;
			// retrieve only the current command
			if (nextSOMIndex != -1) {
				oneCommand = SWP08Util.substring(allCommands, 0, nextSOMIndex);	
			}
			
			// A short frame is kept only when it is the last one in the buffer, and a short frame
			// followed by another SOM is abandoned. Example: ff 01 00 arriving alone is stored,
			// and a next chunk of 05 7a completes a valid interrogate for destination 5.
			if (checkOneCommand(oneCommand)) {
				// save incomplete command if needed
				if (nextSOMIndex == -1) {
					if (log.isDebugEnabled()) {
						log.debug("handleMessageReceived - saving incomplete command: " + ArrayUtils.getStringMessage(oneCommand));
					}
					incompleteCommand = oneCommand;	
				}
			}
			// just loop for the next
			startIndex = nextSOMIndex;
		}
		
	}
	
	/**
	 * 
	 * @param command
	 * @return true if the command is not yet complete
	 */
	private boolean checkOneCommand(byte[] command) {
		// Only the SOM is present, so the command byte, and with it the expected length, is not
		// yet known.
		if (command.length < 2) {
			return true;
		}
		
		int expectedLength = getCommandLength(command[COMMAND_INDEX]);
		
		if (expectedLength == -1) {
			log.debug("checkOneCommand - unknown command " + command[COMMAND_INDEX]);
			return false;
		}
		
		// command is too long
		if (command.length > expectedLength) {
			log.debug("checkOneCommand - invalid message size for command " + command[COMMAND_INDEX]);
			return false;
		}
		
		// command needs to get more bytes
		if (command.length < expectedLength) {
			return true;
		}		
		
		if (command.length == expectedLength) {
			// A frame of exact length is consumed whether or not its checksum matches, but only a
			// valid one is dispatched.
			if (isChecksumValid(command)) {
				handleOneCompleteCommand(command);
			}	
			return false;
		}
		
		return true;
		
	}
	
	private void handleOneCompleteCommand(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleOneCompleteCommand - " + ArrayUtils.getStringMessage(command));
		}
		// Only the two codes accepted by getCommandLength reach this switch from checkOneCommand.
		switch(command[COMMAND_INDEX]) {
		case INTERROGATE_COMMAND:
			handleInterrogateMessage(command);
			break;
		case CONNECT_COMMAND:
			handleConnectMessage(command);
			break;
		default:
			log.warn("handleOneCompleteCommand - unknown or unsupported command: " + command[COMMAND_INDEX] + " in command " + ArrayUtils.getStringMessage(command));
		}		
	}
	
	private void handleInterrogateMessage(byte[] message) {
		// message length verified already
		
		int multiplier = message[2] & 0xFF;
		// Bits 4-6 of the multiplier hold dest div 128. Example: multiplier 0x20 with byte 3 = 5
		// gives dest 2*128+5 = 261.
		int destMultiplier = (multiplier >> 4) & 0x07;
		
		int destMod = message[3] & 0xFF;
		int dest = destMultiplier * 128 + destMod;
		if (log.isDebugEnabled()) {
			log.debug("handleInterrogateMessage - destination " + dest);
		}
		int source = router.interrogateCrosspointRequest(matrixID, levelID, dest);
		if (source == -1) {
			source = OUT_OF_RANGE;
		}
		
		// The tally reply is 6 bytes: byte 2 comes from SWP08Util.getMultiplier for the high
		// parts, bytes 3 and 4 hold the low 7 bits, and byte 5 is the checksum over bytes 1-4.
		byte[] response = new byte[6];
		response[0] = SOM;
		response[1] = TALLY_COMMAND;
		response[2] = SWP08Util.getMultiplier(dest, source);
		response[3] = (byte)(dest % 128); // dest mod 128
		response[4] = (byte)(source % 128);  // source mod 128
		response[5] = calculateChecksum(response);
		
		if (log.isDebugEnabled()) {
			log.debug("handleInterrogateMessage - Sending " + ArrayUtils.getStringMessage(response));
		}		
		submitMessage(response);
	}
	
	private void handleConnectMessage(byte[] message) {
		// message length verified already
		int multiplier = message[2] & 0xFF;
		
		int destMultiplier = (multiplier >> 4) & 0x07;
		// Bits 0-2 hold source div 128. Example: multiplier 0x21, dest byte 5 and source byte 10
		// give dest 261 and source 1*128+10 = 138.
		int sourceMultiplier = multiplier & 0x07;
		
		int destMod = message[3] & 0xFF;
		int sourceMod = message[4] & 0xFF;
		
		int dest = destMultiplier * 128 + destMod;
		int source = sourceMultiplier * 128 + sourceMod;
		
		if (log.isDebugEnabled()) {
			log.debug("handleConnectMessage - want to connect source " + source + " to destination " + dest);
		}
		
		int oldSource = router.interrogateCrosspointRequest(matrixID, levelID, dest);
		// Only a real change goes to the router, and no reply is sent on that path here;
		// crosspointChanged is the method in this class that sends CONNECTED for changes. An
		// already-routed source gets CONNECTED straight away.
		if (oldSource != source) {
			router.connectCrosspointRequest(matrixID, levelID, dest, source);
		} else {
			log.debug("handleConnectMessage - send back connected command");
			sendConnectedCommand(dest, source);
		}
	}
	
	private byte calculateChecksum(byte[] command) {
		// Covers indexes 1 to length-2, leaving out the SOM and the checksum slot; for a 6-byte
		// frame that is indexes 1-4.
		return calculateChecksum(command, COMMAND_INDEX, command.length-2);
	}
	
	private byte calculateChecksum(byte[] command, int startIndex, int length) {
		int cs = 0;
		// Bytes are summed signed, but masking to 7 bits gives the same value as an unsigned sum
		// mod 128, and the result makes the covered bytes plus checksum a multiple of 128.
		// Example: 03 00 05 07 sums to 15, 256-15 = 241, masked to 113 (0x71), and 15+113 = 128.
		for(int i = startIndex; i < startIndex+length; i++) {
			cs+=command[i];
		}
		cs &= 0x7f;
		cs = 0x100 - cs;
		cs &= 0x7f;
		return (byte)cs;
	}
	
	private boolean isChecksumValid(byte[] message) {
		int checksumIndex = message.length-1;
		byte checksum = calculateChecksum(message);
		// Computed checksums are always 0-127, so a received last byte with its high bit set never
		// matches.
		if (message[checksumIndex] != checksum) {
			log.warn("isChecksumValid - invalid checksum " + message[checksumIndex] + ", expected " + checksum + " for message " + ArrayUtils.getStringMessage(message));	
			return false;
		}
		return true;
	}

	private int getSOMIndex(byte message[]) {
		for(int i = 0; i < message.length; i++) {
			if (message[i] == SOM) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * 
	 * @param message
	 * @return if found the index of the next SOM, otherwise -1
	 */
	private int getNextSOMIndex(byte message[]) {
		// The scan starts at 1 because index 0 is the current frame's own SOM.
		for(int i = 1; i < message.length; i++) {
			if (message[i] == SOM) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * These are total lengths including SOM and checksum: an interrogate has no source byte (5)
	 * and a connect has one (6). Every other code, including tally and connected, is rejected as
	 * input.
	 */
	private int getCommandLength(byte command) {
		switch (command) {
		case INTERROGATE_COMMAND:
			return INTERROGATE_MESSAGE_LENGTH;
		case CONNECT_COMMAND:
			return 6;	
		default:
			return -1;
		}
	}

	public void crosspointChanged(int matrixID, int frameID, int dest, int source) {
		// frameID is compared against levelID, so changes for any other matrix or level are
		// ignored on this connection.
		if (this.matrixID != matrixID || this.levelID != frameID) {
			if (log.isDebugEnabled()) {
				log.debug("crosspointChanged - Skipping matrixID "  + matrixID + ", frameID " + frameID + ", dest " + dest + ", source " + source + " since it does not match matrixID/levelID " + this.matrixID + "/" + this.levelID);
			}
			return;
		}
			
		if (log.isInfoEnabled()) {
			log.info("crosspointChanged - matrixID "  + matrixID + ", frameID " + frameID + ", dest " + dest + ", source " + source);
		}
		// Only the source is clamped to 1023; dest is sent as given.
		if (source == -1 || source > OUT_OF_RANGE) {
			source = OUT_OF_RANGE;
		}
		sendConnectedCommand(dest, source);
	}

	private void sendConnectedCommand(int dest, int source) {
		// Uses the same 6-byte layout and checksum as the tally reply, but with the connected
		// command code.
		byte[] command = new byte[6];
		command[0] = SOM;
		command[1] = CONNECTED_COMMAND;
		command[2] = SWP08Util.getMultiplier(dest, source);
		command[3] = (byte)(dest % 128); // dest mod 128
		command[4] = (byte)(source % 128);

		command[5] = calculateChecksum(command);
		if (log.isDebugEnabled()) {
			log.debug("sendConnectedCommand - Sending " + ArrayUtils.getStringMessage(command));
		}
		submitMessage(command);
	}
	
}
