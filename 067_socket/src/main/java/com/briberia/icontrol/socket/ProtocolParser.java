package com.briberia.icontrol.socket;

/**
 * 
 * Template for clients parsing protocol commands.
 * 
 */
public interface ProtocolParser {
	void parseCommand(byte[] dgram, int offset, int length);
	void dispose();
}
