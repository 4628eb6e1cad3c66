package com.qualelio.services.protocol.snmp;

import com.qualelio.util.Assert;

import java.math.BigInteger;
import java.net.InetAddress;
import java.util.StringTokenizer;

/**
 * Static helpers that write BER-encoded SNMP fields into a caller-supplied buffer. Each returns
 * the index just past what it wrote, so calls chain. No method checks the buffer's bounds; the
 * caller must size it.
 */
public class SnmpAsn1Encoder
{
	/**
	 * Rewrites the three-byte length field at <code>basePos</code> in its
	 * shortest form and pulls the following contents up behind it.
	 * 
	 * @return the number of bytes the length field shrank by
	 */
	static int compactEncoding(byte[] buffer, int endLength, int basePos,
			int fieldLength) throws IllegalArgumentException,
			ArrayIndexOutOfBoundsException
	{
		// The field at basePos must be the fixed three-byte form written by encodeMaxLength, which
		// is why posDelta is 3. For example, 0x82 0x00 0x10 for 16 bytes of contents becomes the
		// single byte 0x10, so delta is 2.
		int length = decodeLength(buffer, basePos);
		int posDelta = 3;
		int start = basePos + posDelta;
		int last = endLength;
		int origLength = (last - start);
		// The shortest form is never longer than three bytes, so rewriting in place stays inside
		// the old field.
		int newStart = encodeLength(buffer, basePos, length);
		int delta = start - newStart; // bytes saved by the shorter length field
		if ( delta > 0 )
		{
			// System.arraycopy copies overlapping ranges as if through a temporary array, so
			// sliding the contents up within the same buffer is allowed.
			System.arraycopy(buffer, start, buffer, newStart, origLength);
			// Rewrites the sequence header at offset 0 with the shrunken total. The 4 subtracted
			// is that header's own type byte plus its three-byte length.
			encodeMaxSequence(buffer, 0, newStart + origLength - 4);
			encodeMaxSequence(buffer, 0, newStart + origLength - 4);
		}
		// Zero when the length needs all three bytes (256 or more); nothing is moved then.
		return (delta);
	}

	/**
	 * Decodes the BER length field at <code>startPos</code> (short form, or
	 * long form of up to four bytes) and returns the length of the contents it
	 * describes.
	 */
	public static int decodeLength(byte[] berEncoded, int startPos)
			throws IllegalArgumentException
	{
		int length = 0;

		// With the high bit set, the low seven bits count the length bytes that follow. For
		// example, 0x82 0x01 0x2C decodes to 300.
		if ( (berEncoded[startPos] & 0x80) != 0 ) // long form
		{
			int moreBytes = berEncoded[startPos] & 0x7F;
			// More than four length bytes would not fit in an int.
			if ( moreBytes > 4 )
				throw new IllegalArgumentException("Length fields of "
						+ moreBytes + " bytes  not supported");
			startPos++;

			while ( moreBytes > 0 )
			{
				length = length << 8 | berEncoded[startPos] & 0xFF;
				moreBytes--;
				startPos++;
			}
		}
		else
		{
			// With the high bit clear the byte is 0-127, so the signed read is already the length.
			length = berEncoded[startPos];
		}

		return (length);
	}

	/**
	 * Pairs the OID with an ASN_NULL value. Type 0x05 is always handled by the switch, so the
	 * checked unsupported-type exception cannot arise here and is rethrown unchecked.
	 */
	public static int encodeOIDWithNull(byte[] berEncoded, int startPos,
			String oid) throws IllegalArgumentException,
			ArrayIndexOutOfBoundsException
	{
		try
		{
			return encodeOIDWithValue(berEncoded, startPos, oid, (byte) 0x05, null);
		}
		catch (final SnmpUnsupportedTypeException e)
		{
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	/**
	 * <p>
	 * Packs the OID and an associated variable's val into berEncoded as byte
	 * code.
	 * </p>
	 * <p>
	 * Acceptable types (Java class cast):<br>
	 * ASN_INTEGER: BigInteger (-0x80000000 to 0x7fffffff, else <b>use Counter64!</b>)<br>
	 * ASN_OCTSTR: byte[]<br>
	 * ASN_NULL: Object (ignored)<br>
	 * ASN_OID: String<br>
	 * ASN_IPADDRESS: byte[], String ("a.b.c.d"), or InetAddress<br>
	 * ASN_COUNTER: Integer or Long (0x00000000 to 0xffffffff)<br>
	 * ASN_GAUGE: Integer or Long (0x00000000 to 0xffffffff)<br>
	 * ASN_TIMETICKS: Integer or Long (0x00000000 to 0xffffffff)<br>
	 * ASN_OPAQUE: byte[]<br>
	 * ASN_UINTEGER32: Integer or Long (0x00000000 to 0xffffffff)<br>
	 * ASN_COUNTER64: BigInteger (0x0000000000000000 to 0xffffffffffffffff)
	 * </p>
	 * 
	 * @param berEncoded
	 *            the buffer to encode into
	 * @param startPos
	 *            offset into the buffer to start encoding at
	 * @param oid
	 *            the OID to encode
	 * @param varBindType
	 *            the type to use in the encoding
	 * @param value
	 *            the value to use in the encoding
	 * @return offset into the buffer where the encoded data ends
	 * @throws IllegalArgumentException
	 * @throws SnmpUnsupportedTypeException
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static int encodeOIDWithValue(byte[] berEncoded, int startPos,
			String oid, byte varBindType, Object value)
			throws IllegalArgumentException, SnmpUnsupportedTypeException,
			ArrayIndexOutOfBoundsException
	{
		if ( oid == null )
			throw new IllegalArgumentException("OID is null");

		// outer sequence to hold both OID and value
		int outerSeqStart = startPos;
		// The outer header is written with length 0 and fixed at the end, once the value's size is
		// known. It is always 4 bytes, so the OID starts at startPos + 4.
		int index = encodeMaxSequence(berEncoded, startPos, 0);

		index = encodeOID(berEncoded, index, oid);

		try
		{
			switch (varBindType)
			{
			case 0x02: // ASN_INTEGER
				if ( value instanceof BigInteger )
					index = encodeInteger(berEncoded, index, (BigInteger) value);
				else
					throw new IllegalArgumentException(
							"ASN_INTEGER object value not a BigInteger type");
				break;

			case 0x04: // ASN_OCTSTR
				if ( value instanceof byte[] )
					index = encodeOctetString(berEncoded, index, (byte[]) value);
				else
					throw new IllegalArgumentException(
							"ASN_OCTSTR object value not a byte[] type");
				break;

			case 0x06: // ASN_OID
				if ( value instanceof String )
					index = encodeOID(berEncoded, index, (String) value);
				else
					throw new IllegalArgumentException(
							"ASN_OID object value not a String type");
				break;

			case 0x05: // ASN_NULL
				index = encodeNull(berEncoded, index);
				break;

			case 0x40: // ASN_IPADDRESS
				if ( value instanceof byte[] )
				{
					if ( ( (byte[]) value ).length != 4 )
					{
						throw new IllegalArgumentException((String) value
								+ " not valid for type " + varBindType);
					}
					index = encodeIpAddress(berEncoded, index, (byte[]) value);
				}
				else
					if ( value instanceof String )
					{
						final byte[] dummy = new byte[4];
						final StringTokenizer tokenizer = new StringTokenizer(
								(String) value, ".");
						int i = 0;
						int n;
						while ( tokenizer.hasMoreTokens() )
						{
							// A non-numeric part throws NumberFormatException, which is not
							// converted here.
							n = new Integer(tokenizer.nextToken());
							if ( (n < 0) || (n > 255) )
								throw new IllegalArgumentException(value
										+ " not valid for type " + varBindType);
							// A fifth part overflows dummy; the exception is turned into
							// IllegalArgumentException. Fewer than four parts are rejected below.
							try
							{
								dummy[i++] = (byte) n;
							}
							catch (final Exception x)
							{
								throw new IllegalArgumentException(value
										+ " not valid for type " + varBindType);
							}
						}
						if ( i != 4 )
							throw new IllegalArgumentException(value
									+ " not valid for type " + varBindType);
						index = encodeIpAddress(berEncoded, index, dummy);
					}
					else
						if ( value instanceof InetAddress )
						{
							index = encodeIpAddress(berEncoded, index,
									((InetAddress) value).getAddress());
						}
						else
							throw new IllegalArgumentException(
									"ASN_IPADDRESS object value not a byte[], String, or InetAddress type");
				break;

			case 0x41: // ASN_COUNTER
			case 0x42: // ASN_GAUGE
			case 0x43: // ASN_TIMETICKS
			case 0x47: // ASN_UINTEGER32
				// An Integer is widened as unsigned, so -1 becomes 0xFFFFFFFF (4294967295) and
				// still passes the range checks.
				if ( value instanceof Integer )
					index = encodeUnsignedValue(berEncoded, index,
							varBindType, new Long(0xffffffffL
									& ( (Integer) value ).intValue()));
				else
					if ( value instanceof Long )
						index = encodeUnsignedValue(berEncoded, index,
								varBindType, (Long) value);
					else
						throw new IllegalArgumentException(
								"ASN_COUNTER, ASN_GAUGE, ASN_TIMETICKS, or ASN_UINTEGER32"
										+ " object value not a Integer or Long type");
				break;

			case 0x46: // ASN_COUNTER64
				if ( value instanceof BigInteger )
					index = encodeUnsigned64Bit(berEncoded, index,
							(BigInteger) value);
				else
					throw new IllegalArgumentException(
							"ASN_COUNTER64 object value not a BigInteger type");
				break;

			case 0x44: // ASN_OPAQUE
				if ( value instanceof byte[] )
					index = encodeOpaque(berEncoded, index, (byte[]) value);
				else
					throw new IllegalArgumentException(
							"ASN_OPAQUE object value not a byte[] type");
				break;

			default:
				// Unknown tags raise the checked exception. A known tag with the wrong Java type
				// raises IllegalArgumentException instead.
				throw new SnmpUnsupportedTypeException("Unknown object type "
						+ new Byte(varBindType).intValue());
			}
		}
		catch (final ClassCastException x)
		{
			throw new IllegalArgumentException(value.getClass().toString()
					+ " not valid for type " + varBindType);
		}

		// The 4 subtracted is the sequence header itself. For example, if the OID and value take
		// 20 bytes, index - outerSeqStart is 24 and the stored length is 20.
		encodeMaxSequence(berEncoded, outerSeqStart, index - outerSeqStart - 4);
		return (index);
	}

	public static int encodeNull(byte[] buffer, int index)
			throws ArrayIndexOutOfBoundsException
	{
		index = encodeType(buffer, index, (byte) 0x05);
		return (encodeLength(buffer, index, 0));
	}

	public static int encodeOpaque(byte[] buffer, int index, byte[] opaque)
			throws ArrayIndexOutOfBoundsException
	{
		index = encodeType(buffer, index, (byte) 0x44);
		index = encodeLength(buffer, index, opaque.length);
		System.arraycopy(opaque, 0, buffer, index, opaque.length);
		return (index + opaque.length);
	}

	public static int encodeIpAddress(byte[] buffer, int index,
			byte[] inetAddress) throws ArrayIndexOutOfBoundsException
	{
		index = encodeType(buffer, index, (byte) 0x40);
		index = encodeLength(buffer, index, inetAddress.length);
		System.arraycopy(inetAddress, 0, buffer, index, inetAddress.length);
		return (index + inetAddress.length);
	}

	/**
	 * Repeatedly encode each number inside a String.<br>
	 * Example: OID "1.3.6.2.1" has the contents 0x2b 0x06 0x02 0x01
	 * 
	 * @param memory
	 *            buffer to store the encoding in
	 * @param index
	 *            index into memory to begin encoding at
	 * @param oid
	 *            OID as a String (e.g. "1.3.6.2.1...")
	 * @return offset into the buffer where the encoded data ends
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static int encodeOID(byte[] memory, int index, String oid)
			throws ArrayIndexOutOfBoundsException
	{
		// The length is first written as a three-byte placeholder of 0, since the contents' size
		// is only known after every arc is encoded.
		final int oScope = encodeType(memory, index, (byte) 0x06);
		int objLen = 0;
		index = encodeMaxLength(memory, oScope, 0);

		final StringTokenizer tokenizer = new StringTokenizer(oid, ".");
		int n = tokenizer.countTokens();

		// handle the first two numbers as a special formula
		if ( n < 2 )
			n = 0;
		else
		{
			// The first two arcs share one value, first * 40 + second; "1.3" gives 43, which is
			// 0x2b. Masking with Long.MAX_VALUE clears the sign bit.
			long oidVal = ( Long.parseLong(tokenizer.nextToken()) * 40 + Long
					.parseLong(tokenizer.nextToken()) ) & Long.MAX_VALUE;
			n -= 2;

			int bytes;
			// bytes is the number of 7-bit groups the value needs; each threshold is a power of
			// 128. For example, 0x4000 (128 squared) needs 3.
			if ( oidVal < 0x10000000L )
				if ( oidVal < 0x4000L )
					if ( oidVal < 0x80L )
						bytes = 1;
					else
						bytes = 2;
				else
					if ( oidVal < 0x200000L )
						bytes = 3;
					else
						bytes = 4;
			else
				if ( oidVal < 0x2000000000000L )
					if ( oidVal < 0x800000000L )
						bytes = 5;
					else
						if ( oidVal < 0x40000000000L )
							bytes = 6;
						else
							bytes = 7;
				else
					if ( oidVal < 0x100000000000000L )
						bytes = 8;
					else
						bytes = 9;

			// Base 128, most significant group first, with the high bit set on every byte but the
			// last. For example, 300 is written as 0x82 0x2C.
			if ( bytes == 1 )
				memory[index++] = (byte) (oidVal & 0x7F);
			else
			{
				for (int s = ( bytes - 1 ) * 7; s >= 7; s -= 7)
					memory[index++] = (byte) ( (oidVal >> s & 0x7F) | 0x80 );
				memory[index++] = (byte) (oidVal & 0x7F);
			}

			objLen += bytes;
		}
		// With fewer than two arcs n is 0, so the OID is written with empty contents and length 0.
		for (int i = 0; i < n; ++i)
		{
			long oidVal = Long.parseLong(tokenizer.nextToken())
					& Long.MAX_VALUE;
			// clears the sign bit

			int bytes;
			if ( oidVal < 0x10000000L )
				if ( oidVal < 0x4000L )
					if ( oidVal < 0x80L )
						bytes = 1;
					else
						bytes = 2;
				else
					if ( oidVal < 0x200000L )
						bytes = 3;
					else
						bytes = 4;
			else
				if ( oidVal < 0x2000000000000L )
					if ( oidVal < 0x800000000L )
						bytes = 5;
					else
						if ( oidVal < 0x40000000000L )
							bytes = 6;
						else
							bytes = 7;
				else
					if ( oidVal < 0x100000000000000L )
						bytes = 8;
					else
						bytes = 9;

			if ( bytes == 1 )
				memory[index++] = (byte) (oidVal & 0x7F);
			else
			{
				for (int s = ( bytes - 1 ) * 7; s >= 7; s -= 7)
					memory[index++] = (byte) ( (oidVal >> s & 0x7F) | 0x80 );
				memory[index++] = (byte) (oidVal & 0x7F);
			}
			objLen += bytes;
		}

		// fill in the real length now that the contents are known
		encodeMaxLength(memory, oScope, objLen);
		return (index);
	}

	/**
	 * 
	 * @param buffer
	 * @param index
	 *            The offset index to start writing from
	 * @param value
	 *            A BigInteger that represents an unsigned value from 0 to 18,446,744,073,709,551,615
	 * @return the new index just downstream from the last encoded byte
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeUnsigned64Bit(byte[] buffer, int index,
			BigInteger value) throws ArrayIndexOutOfBoundsException
	{
		Assert
				.isTrue(
						value.compareTo(new BigInteger("0")) >= 0,
						new StringBuffer().append("Value for type 0x").append(
								Integer.toHexString(0x46)).append(
								" too small: ").append(value.toString())
								.toString());

		Assert
				.isTrue(
						value.compareTo(new BigInteger("18446744073709551615")) <= 0,
						new StringBuffer().append("Value for type 0x").append(
								Integer.toHexString(0x46)).append(
								" too big: ").append(value.toString())
								.toString());

		index = encodeType(buffer, index, (byte) 0x46);
		// toByteArray gives the minimal two's-complement form. A value with its top bit set gains
		// a leading zero, so 2^64-1 takes 9 bytes; 0 takes one 0x00 byte.
		byte[] bigBytes = value.toByteArray();
		index = encodeLength(buffer, index, bigBytes.length);
		System.arraycopy(bigBytes, 0, buffer, index, bigBytes.length);
		return (index + bigBytes.length);
	}

	/**
	 * 
	 * @param buffer
	 * @param index
	 *            The offset index to start writing from
	 * @param value
	 *            A java Long object that will be used to write an unsigned
	 *            0-4294967295 value
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeUnsigned32Bit(byte[] buffer, int index, Long value)
			throws ArrayIndexOutOfBoundsException
	{
		return (encodeUnsignedValue(buffer, index,
				(byte) 0x47, value));
	}

	/**
	 * 
	 * @param buffer
	 * @param index
	 *            The offset index to start writing from
	 * @param value
	 *            A java Long object that will be used to write an unsigned
	 *            0-4294967295 value
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeTimeTicks(byte[] buffer, int index, Long value)
			throws ArrayIndexOutOfBoundsException
	{
		return (encodeUnsignedValue(buffer, index,
				(byte) 0x43, value));
	}

	/**
	 * 
	 * @param buffer
	 * @param index
	 *            The offset index to start writing from
	 * @param value
	 *            A java Long object that will be used to write an unsigned
	 *            0-4294967295 value
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeGauge(byte[] buffer, int index, Long value)
			throws ArrayIndexOutOfBoundsException
	{
		return (encodeUnsignedValue(buffer, index, (byte) 0x42,
				value));
	}

	/**
	 * 
	 * @param buffer
	 * @param index
	 *            The offset index to start writing from
	 * @param value
	 *            A java Long object that will be used to write an unsigned
	 *            0-4294967295 value
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeCounter(byte[] buffer, int index, Long value)
			throws ArrayIndexOutOfBoundsException
	{
		return (encodeUnsignedValue(buffer, index, (byte) 0x41,
				value));
	}

	/**
	 * 32-bit unsigned encoding handler
	 * 
	 * @param buffer
	 *            The byte array to write into
	 * @param index
	 *            The offset index to start writing from
	 * @param unsignedType
	 *            The type byte to write
	 * @param value
	 *            A java Long object that will be used to write an unsigned
	 *            32-bit value
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	static int encodeUnsignedValue(byte[] buffer, int index, byte unsignedType,
			Long value) throws ArrayIndexOutOfBoundsException
	{
		Assert
				.isTrue(
						value >= 0,
						new StringBuffer().append("Value for type 0x").append(
								Integer.toHexString(unsignedType)).append(
								" too small: ").append(value.toString())
								.toString());

		Assert
				.isTrue(
						( value & 0xffffffff00000000L ) == 0L,
						new StringBuffer().append("Value for type 0x").append(
								Integer.toHexString(unsignedType)).append(
								" too big: ").append(value.toString())
								.toString());

		// intValue keeps the low 32 bits. Values of 2^31 and above turn negative here, and that
		// selects the five-byte form.
		int javaLong = value.intValue();

		index = encodeType(buffer, index, unsignedType);
		// The minimal two's-complement length, adding a zero byte whenever the top bit of the
		// first byte would be set. For example, 127 takes 1 byte, 128 takes 2 (0x00 0x80), and
		// 0xFFFFFFFF takes 5 (0x00 0xFF 0xFF 0xFF 0xFF).
		int dataOctetLength = ( javaLong < 0 ) ? 5
				: ( javaLong > 0x7fffff ) ? 4
						: ( javaLong > 0x007fff ) ? 3
								: ( javaLong > 0x00007f ) ? 2 : 1;

		index = encodeLength(buffer, index, dataOctetLength);

		// a leading zero keeps values with the top bit set unsigned
		if ( dataOctetLength == 5 )
		{
			buffer[index++] = 0;
			dataOctetLength--;
		}

		// Writes big-endian. The mask keeps each byte clean even when javaLong is negative.
		for (; dataOctetLength > 0; dataOctetLength--)
			buffer[index++] = (byte) ( javaLong >>> 8 * ( dataOctetLength - 1 ) & 0xff );

		return (index);
	}

	/**
	 * Encode a request ID into the buffer as a four-byte INTEGER.
	 * 
	 * @param buffer
	 *            buffer to store the encoding in
	 * @param index
	 *            offset into the buffer to start encoding at
	 * @param requestID
	 *            int to encode as an INTEGER
	 * @return offset into the buffer where the encoded data ends
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeRequestID(byte[] buffer, int index, int requestID)
			throws ArrayIndexOutOfBoundsException
	{
		// Always four content bytes whatever the value, so a request ID always takes exactly 6
		// bytes. Negative IDs keep their two's-complement bits.
		buffer[index++] = 0x02;
		buffer[index++] = 0x04;
		buffer[index++] = (byte) ( requestID >> 24 & 0xff );
		buffer[index++] = (byte) ( requestID >> 16 & 0xff );
		buffer[index++] = (byte) ( requestID >> 8 & 0xff );
		buffer[index++] = (byte) ( requestID & 0xff );

		return (index);
	}

	/**
	 * Write octets into the buffer that do not need to be translated.
	 * 
	 * @param memory
	 *            buffer to store the encoding in
	 * @param index
	 *            offset into the buffer to start encoding at
	 * @param newOctStr
	 *            data to be stored into the buffer
	 * @return offset into the buffer where the encoded data ends
	 * @throws ArrayIndexOutOfBoundsException
	 *             Since this is an unchecked exception, care should be taken to
	 *             avoid writing past the end of the buffer and/or reading from
	 *             the buffer before setting start.
	 */
	public static int encodeOctetString(byte[] memory, int index,
			byte[] newOctStr) throws ArrayIndexOutOfBoundsException
	{
		index = encodeType(memory, index, (byte) 0x04);
		index = encodeLength(memory, index, newOctStr.length);
		System.arraycopy(newOctStr, 0, memory, index, newOctStr.length);
		return (index + newOctStr.length);
	}

	/**
	 * Encode a BigInteger value into byte code, using its two's-complement
	 * bytes as the contents.
	 * 
	 * @param memory
	 *            byte stream to insert encoded data into
	 * @param index
	 *            offset into the memory buffer to start encoding at
	 * @param value
	 *            BigInteger value to encode
	 * @return offset into the buffer where the encoded data ends
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static int encodeInteger(byte[] memory, int index, BigInteger value)
			throws ArrayIndexOutOfBoundsException
	{
		Assert.isTrue(value.compareTo(BigInteger.valueOf(-0x80000000L)) >= 0,
				new StringBuffer().append("Value for type 0x").append(
						Integer.toHexString(0x02)).append(
						" too small: ").append(value.toString()).toString());

		Assert.isTrue(value.compareTo(BigInteger.valueOf(0x7fffffffL)) <= 0,
				new StringBuffer().append("Value for type 0x").append(
						Integer.toHexString(0x02)).append(
						" too big: ").append(value.toString()).toString());

		index = encodeType(memory, index, (byte) 0x02);
		// Within the checked range this yields 1 to 4 bytes. For example, 128 gives 0x00 0x80 and
		// -1 gives 0xFF.
		byte[] encField = value.toByteArray();
		index = encodeLength(memory, index, encField.length);
		System.arraycopy(encField, 0, memory, index, encField.length);
		return (index + encField.length);
	}

	/**
	 * The header is always 4 bytes (0x30 plus a fixed three-byte length). A caller can therefore
	 * write it before the contents are known and overwrite it later without moving anything.
	 */
	public static int encodeMaxSequence(byte[] memory, int index, int totalLen)
			throws ArrayIndexOutOfBoundsException
	{
		index = encodeType(memory, index, (byte) 0x30);
		return (encodeMaxLength(memory, index, totalLen));
	}

	public static int encodeType(byte[] memory, int index, byte type)
			throws ArrayIndexOutOfBoundsException
	{
		memory[index++] = type;
		return (index);
	}

	/**
	 * Always 0x82 plus two bytes, even for short lengths, so the field has a fixed size. Only the
	 * low 16 bits of totalLen are kept, so lengths above 65535 do not fit.
	 */
	public static int encodeMaxLength(byte[] memory, int index, int totalLen)
			throws ArrayIndexOutOfBoundsException
	{
		memory[index++] = (byte) 0x82; // static data length type
		memory[index++] = (byte) ( totalLen >> 8 & 0xff ); // note
		// must be
		// big-endian
		// network
		// anyway
		memory[index++] = (byte) ( totalLen & 0xff );
		return (index);
	}

	/**
	 * Encode a sequence length into the buffer. If the length is 0-127, it's a simple 1-byte direct length. Otherwise get tricky.
	 * 
	 * @param memory
	 *            location to insert encoding into
	 * @param index
	 *            offset into the memory buffer to start encoding at
	 * @param dataLen
	 *            length of the actual data bytes which will follow
	 * @return offset into the buffer where the encoded data ends
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public static int encodeLength(byte[] memory, int index, int dataLen)
			throws ArrayIndexOutOfBoundsException
	{
		// Picks the shortest of three forms. For example, 100 is 0x64, 200 is 0x81 0xC8, and 300
		// is 0x82 0x01 0x2C. Only 16 bits are written, so lengths above 65535 do not fit.
		if ( dataLen < 128 )
			memory[index++] = (byte) dataLen;
		else
			if ( dataLen <= 255 )
			{
				memory[index++] = (byte) 0x81;
				memory[index++] = (byte) ( dataLen & 0xff );
			}
			else
			{
				memory[index++] = (byte) 0x82; // static data length type
				memory[index++] = (byte) ( dataLen >> 8 & 0xff );
				// note must be big-endian network anyway
				memory[index++] = (byte) ( dataLen & 0xff );
			}
		return (index);
	}

	private SnmpAsn1Encoder()
	{
		//no instantialization, for you!
	}
}
