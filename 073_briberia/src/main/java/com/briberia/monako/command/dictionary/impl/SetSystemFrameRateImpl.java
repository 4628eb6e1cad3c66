/*
 * Device command with a single byte, the rate argument, which both accessors read or write at that
 * argument's offset in the inherited buffer.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetSystemFrameRate;

public final class SetSystemFrameRateImpl extends AbstractDevicePCode
	implements SetSystemFrameRate {

	public SetSystemFrameRateImpl()
	{
		super("SET_SYSTEM_FRAME_RATE",
			"Set System Frame Rate", (byte) 7,
			ARGUMENTS);
	}

	@Override
	public void setRate(byte value) {
		binary.put(getArgument("rate").getOffset(), value);
	}

	@Override
	public byte getRate() {
		return binary.get(getArgument("rate").getOffset());
	}

}
