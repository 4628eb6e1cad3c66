package com.briberia.icontrol.imaging.util;

/**
 * Reads and writes bit fields of a card page. Bit n of a page is bit n%8 of byte n/8, and a field
 * of len bits starting at bit start has its least significant bit at start.
 */
public class DataParser
{
	public static int getValueFromBitStream(byte[] data, int start, int len)
	{
		int value = 0;
		for (int i = 0; i < len; i++)
		{
			int bit = start + i;
			if ((data[bit >> 3] & (1 << (bit & 7))) != 0)
			{
				value |= 1 << i;
			}
		}
		return value;
	}

	public static void setValueToBitStream(byte[] data, int value, int start, int len)
	{
		for (int i = 0; i < len; i++)
		{
			int bit = start + i;
			if ((value & (1 << i)) != 0)
			{
				data[bit >> 3] |= (byte) (1 << (bit & 7));
			}
			else
			{
				data[bit >> 3] &= (byte) ~(1 << (bit & 7));
			}
		}
	}
}
