/*
 * Contract for a SCTE 104 parser: one entry point that parses a raw buffer with its timestamp,
 * accessors for its packet manager, and data, timeout and reset calls.
 */
package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.Scte104Data;

import java.nio.ByteBuffer;

public interface Scte104ParserInterface {

	public void parse(ByteBuffer buffer, long timestamp);
	public void setScte104PacketManager(Scte104PacketManager scte104PacketManager);
	public Scte104PacketManager getScte104PacketManager();
	public void processScte104Data(Scte104Data newData, long timestamp);
	public void processTimeouts(Scte104Data newData, long timestamp);
	public void reset(Scte104Data newData, long timestamp);
}
