/*
 * Computes an 8-bit additive checksum over the first count bytes, or over the whole array when
 * count is -1.
 */
package com.briberia.common.comm;

public class SerialPortComm
{
	public static byte checksum(byte[] data, int count)
	{
		int sum = 0;
		if (count == -1)
			count = data.length;
		for (int index = 0; index < count; index++)
		{
			sum += data[index];
		}
		// Only the low 8 bits remain, so sums of 300 and 44 give the same byte.
		return (byte) sum;
	}
}
