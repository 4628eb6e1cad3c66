package com.briberia.icontrol.densite.upgrade.iap.communicator;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;

import org.junit.Test;

/**
 * The upgrade protocol of the ABT cards sends each upgrade data block in one frame.
 */
public class MTProtocolABTTest
{
	@Test
	public void sendsAnUpgradeDataBlockOfFiftyNineBytesInOneFrame() throws Exception
	{
		MTProtocolABT abt = new MTProtocolABT("127.0.0.1", null);
		ByteArrayOutputStream sent = new ByteArrayOutputStream();
		abt.out = sent;
		byte[] data = new byte[59];
		for (int i = 0; i < data.length; i++)
			data[i] = (byte) i;

		abt.sendPacket(data, 21);

		byte[] frame = sent.toByteArray();
		assertEquals("header, count, command, the 59 bytes and the checksum", 66, frame.length);
		assertEquals("the count covers the command and the data", 61, frame[3]);
		assertEquals("the last data byte", 58, frame[64]);
	}
}
