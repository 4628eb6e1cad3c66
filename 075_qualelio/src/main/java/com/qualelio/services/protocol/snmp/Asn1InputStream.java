package com.qualelio.services.protocol.snmp;

import com.qualelio.util.log.SysInfo;

import java.io.EOFException;
import java.io.IOException;
import java.math.BigInteger;

/**
 *  Asn1InputStream reads various ASN.1 types into Java types
 */
public class Asn1InputStream {
    private byte[] data;
    /**
     * Index of the next unread byte; every read moves it past what it consumed.
     */
    private int position;

    public Asn1InputStream(byte[] d) {
        // The caller's array is held, not copied, so changes to it after construction are seen by
        // later reads.
        data = d;
        position = 0;
    }

    /**
      * readOctetString reads an ASN.1 OCTSTR type into a byte array
      */
    public final byte[] readOctetString() throws IOException, Asn1Exception {
        try {
            if (readType() != 4) {
                throw new Asn1Exception("Type is not an ASN.1 OCTSTR");
            }
            int length = readLength();
            checkLength(length);
            byte[] octStr = new byte[length];
            System.arraycopy(data, position, octStr, 0, length);
            position += length;
            return octStr;
        } catch (ArrayIndexOutOfBoundsException e) {
            // An index past the end of data means the encoding was cut short, so it is reported as
            // end of stream.
            throw new EOFException();
        }
    }

    /** 
      * readOID reads an ASN.1 OID into a string of dotted integers
      */
    public final String readOID() throws IOException, Asn1Exception {
        int i;
        byte x;
        try {
            if (readType() != 6) {
                throw new Asn1Exception("Type is not an ASN.1 OID");
            }
            int length = readLength();
            StringBuffer sb = new StringBuffer();
            long subid;

            // Read the first, because two numbers come from the first byte
            subid = 0;
            i = 0;
            do {
                // A negative byte has bit 0x80 set, meaning another 7-bit group follows.
                x = data[position++];
                // Adding or OR-ing the low seven bits gives the same result, since the shift
                // leaves them zero.
                subid = (subid << 7) + (x & 0x7F);
                --length;
                // Nine groups give at most 63 bits, which still fits in a signed long.
                if (++i > 9) {
                    throw new Asn1Exception("OID subidentifier too large");
                }
            } while (x < 0);

            // The first subidentifier packs two arcs as first*40+second; 43 gives 3 here and 1
            // below, so "1.3".
            x = (byte)(subid % 40);
            long y = (subid - x) / 40;

            sb.append(y);
            sb.append('.');
            sb.append(x);

            while (length > 0) {
                subid = 0;
                i = 0;

                do {
                    x = data[position++];
                    subid = (subid << 7) | (x & 0x7F);
                    --length;
                    if (++i > 9) {
                        throw new Asn1Exception("OID subidentifier too large");
                    }
                } while (x < 0);

                sb.append('.');
                sb.append(subid);
            }
            return sb.toString();
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readInteger reads an ASN.1 INTEGER into a BigInteger
      */
    public final BigInteger readInteger() throws IOException, Asn1Exception {
        try {
            if (readType() != 2) {
                throw new Asn1Exception("Type is not an ASN.1 INTEGER");
            }
            int length = readLength();

            // Pass the byte array for a two's complement number
            checkLength(length);
            byte[] integer = new byte[length];

            System.arraycopy(data, position, integer, 0, length);
            position += length;
            // BigInteger reads the bytes as big-endian two's complement, so a single 0xFF gives
            // -1; a zero length makes it throw NumberFormatException.
            return(new BigInteger(integer));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readUnsigned64Bit reads an ASN.1 COUNTER64 into a BigInteger
      */
    public final BigInteger readUnsigned64Bit() throws IOException, Asn1Exception {
        try {
            if (readType() != 70) {
                throw new Asn1Exception("Type is not an ASN.1 COUNTER64");
            }
            int length = readLength();

            // Pass the byte array for a two's complement number
            checkLength(length);
            byte[] int64 = new byte[length];

            System.arraycopy(data, position, int64, 0, length);
            position += length;
            // A counter of 2^63 or more is sent with a leading zero byte, which keeps the
            // BigInteger positive: 00 80 00 00 00 00 00 00 00 gives 2^63.
            return(new BigInteger(int64));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readUnsigned32Bit reads an ASN.1 COUNTER,GAUGE,TIMETICKS,UINT32 into a Long
      */
    public final Long readUnsigned32Bit() throws IOException, Asn1Exception {
        try {
            int t = readType();
            if (t != 65 &&
                t != 66 &&
                t != 67 &&
                t != 71) {
                throw new Asn1Exception("Type is not an ASN.1 (COUNTER,GAUGE,TIMETICKS,UINT32)");
            }
            int length = readLength();
            if (length > 4) {
                // Only a zero first byte is tolerated, as in 00 FF FF FF FF for 4294967295.
                if (data[position] != 0) {
                    throw new Asn1Exception("Length of ASN.1 (COUNTER,GAUGE,TIMETICKS,UINT32) greater than 4 octets");
                }
                // Tolerate a leading zero byte on these unsigned 4 byte
                // values by skipping it
                
                SysInfo.getLog().info("ASN.1 InputStream contains a 4-byte integer whose length was set to 5-bytes");
                ++position;
                --length;
            }
            long up = 0;
            while (length-- > 0) {
                // Masking stops sign extension, so four bytes give 0 to 4294967295, which fits in
                // a long.
                up = (up << 8) | (data[position++] & 0xFF);
            }
            return(new Long(up));
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readOpaque reads an ASN.1 OPAQUE into a byte array
      */
    public final byte[] readOpaque() throws IOException, Asn1Exception {
        try {
            if (readType() != 68) {
                throw new Asn1Exception("Type is not an ASN.1 OPAQUE");
            }
            int length = readLength();
            checkLength(length);
            byte[] opaque = new byte[length];
            System.arraycopy(data, position, opaque, 0, length);
            position += length;
            return opaque;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readIPAddress reads an ASN.1 IPADDRESS into a byte array
      */
    public final byte[] readIPAddress() throws IOException, Asn1Exception {
        try {
            if (readType() != 64) {
                throw new Asn1Exception("Type is not an ASN.1 IPADDRESS");
            }

            int length = readLength();
            checkLength(length);
            byte[] ip = new byte[length];
            System.arraycopy(data, position, ip, 0, length);
            position += length;
            return ip;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readNull reads an ASN.1 NULL
      */
    public final void readNull() throws IOException, Asn1Exception {
        try {
            if (readType() != 5) {
                throw new Asn1Exception("Type is not an ASN.1 NULL");
            }

            readLength();
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readException reads an SNMPv2 exception type.
      */
    public final void readException() throws IOException, Asn1Exception {
        try {
            int t = readType();
            // readType returns a signed byte, so tags 0x80 to 0x82 compare as -128 to -126.
            if (t != -128 &&
                t != -127 &&
                t != -126) {
                throw new Asn1Exception("Type is not a SNMPv2 exception");
            }

            readLength();
            return;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readSequence requires the next object to be a sequence and
      * returns the sequence length.
      */
    public final int readSequence() throws IOException, Asn1Exception {
        try {
            if (readType() != 48) {
                throw new Asn1Exception("Type is not an ASN.1 SEQUENCE");
            }
            int length = readLength();
            // Only the header is consumed; position is left on the first member so the caller
            // reads the contents next.
            return length;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }


    /**
      * readLength reads an ASN.1 length and returns the integer value
      */
    public final int readLength() throws IOException, Asn1Exception {
        try {
            // The byte is sign-extended, but only bit 0x80 is tested, so the sign does not change
            // the result.
            int length = data[position++];

            /* If the length is < 0x80, it is the start byte;
             * otherwise determine if it is a long or indefinite length
             */
            if ((length & 0x80) != 0) {
                int retVal = 0;
                // In the long form the low seven bits count the length octets that follow; 0x82
                // 0x01 0x00 gives 256.
                length = (byte)(length & 0x7f);
        
                // length == 0 is an indefinite length
                if (length == 0 || length > 4) {
                    throw new Asn1Exception("Length " + length +  " not supported");
                }

                while (length-- > 0) {
                    // Four octets with the top bit set overflow into a negative int, which
                    // checkLength rejects.
                    retVal = (retVal << 8) | (data[position++] & 0xFF);
                }
                return retVal;
            } else {
                return length;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * readType reads an ASN.1 type and returns the byte value
      */
    public final byte readType() throws IOException { 
        try {
            return data[position++];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * peekType returns the next ASN.1 type without advancing the position
      */
    public final byte peekType() throws IOException { 
        try {
            // Same bounds handling as readType, but position stays put so a caller can pick the
            // read method from the tag.
            return data[position];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new EOFException();
        }
    }

    /**
      * checkLength verifies that a length fits in the remaining data
      */
    private void checkLength(int length) throws EOFException {
        // Comparing against the remaining bytes, rather than adding length to position, keeps a
        // large length from overflowing the int sum.
        if (length < 0 || length > data.length - position) {
            throw new EOFException();
        }
    }

    /**
      * getPosition returns the current position that is read from
      */
    public final int getPosition() {
        return position;
    }
}
