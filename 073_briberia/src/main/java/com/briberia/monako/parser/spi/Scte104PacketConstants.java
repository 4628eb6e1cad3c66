/*
 * Typed keys for the fields stored in a Scte104InfoPacket data operation, grouped by message kind.
 * The type parameter gives the Java type of the value under each key, so setOperationField and
 * getOperationValue are type-checked when compiled. The private constructor makes the public
 * static instances the only keys. Since equals is not overridden, maps find a value only with the
 * same constant object. toString returns the friendly name, which is how keys appear when an
 * operation's field map is printed.
 */
package com.briberia.monako.parser.spi;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class Scte104PacketConstants<T> {
    // Splice Insert
	public static final Scte104PacketConstants<Byte> SPLICE_INSERT_TYPE = new Scte104PacketConstants<Byte>("SPLICE_INSERT_TYPE");
	/**
	 * Integer value, so a full 32-bit event ID fits without sign tricks on a smaller type.
	 */
	public static final Scte104PacketConstants<Integer> SPLICE_EVENT_ID = new Scte104PacketConstants<Integer>("SPLICE_EVENT_ID");
    public static final Scte104PacketConstants<Short> UNIQUE_PROGRAM_ID = new Scte104PacketConstants<Short>("UNIQUE_PROGRAM_ID");
    public static final Scte104PacketConstants<Short> PRE_ROLL_TIME = new Scte104PacketConstants<Short>("PRE_ROLL_TIME");
    public static final Scte104PacketConstants<Short> BREAK_DURATION = new Scte104PacketConstants<Short>("BREAK_DURATION");
    public static final Scte104PacketConstants<Byte> AVAIL_NUM = new Scte104PacketConstants<Byte>("AVAIL_NUM");
    public static final Scte104PacketConstants<Byte> AVAIL_EXPECTED = new Scte104PacketConstants<Byte>("AVAIL_EXPECTED");
    public static final Scte104PacketConstants<Byte> AUTO_RETURN_FLAG = new Scte104PacketConstants<Byte>("AUTO_RETURN_FLAG");

    // Provider Avail
    public static final Scte104PacketConstants<Byte> NUM_PROVIDER_AVAILS = new Scte104PacketConstants<Byte>("NUM_PROVIDER_AVAILS");
    /**
     * Stores several int IDs in one IntBuffer value instead of one key per ID.
     */
    public static final Scte104PacketConstants<IntBuffer> PROVIDER_AVAILS_ID = new Scte104PacketConstants<IntBuffer>("PROVIDER_AVAILS_ID");

    // DTMF
    public static final Scte104PacketConstants<Byte> DTMF_PRE_ROLL_TIME = new Scte104PacketConstants<Byte>("DTMF_PRE_ROLL_TIME");
    public static final Scte104PacketConstants<Byte> DTMF_LENGTH = new Scte104PacketConstants<Byte>("DTMF_LENGTH");
    /**
     * Variable-length character bytes held in a ByteBuffer; the count is kept separately under
     * DTMF_LENGTH.
     */
    public static final Scte104PacketConstants<ByteBuffer> DTMF_CHAR = new Scte104PacketConstants<ByteBuffer>("DTMF_CHAR");
    
    // Segmentation Descriptor
    public static final Scte104PacketConstants<Integer> SEGMENTATION_EVENT_ID = new Scte104PacketConstants<Integer>("SEGMENTATION_EVENT_ID");
    public static final Scte104PacketConstants<Byte> SEGMENTATION_EVENT_CANCELATION_INDICATOR = new Scte104PacketConstants<Byte>("SEGMENTATION_EVENT_CANCELATION_INDICATOR");
    public static final Scte104PacketConstants<Short> DURATION = new Scte104PacketConstants<Short>("DURATION");
    public static final Scte104PacketConstants<Byte> SEGMENTATION_UPID_TYPE = new Scte104PacketConstants<Byte>("SEGMENTATION_UPID_TYPE");
    public static final Scte104PacketConstants<Byte> SEGMENTATION_UPID_LENGTH = new Scte104PacketConstants<Byte>("SEGMENTATION_UPID_LENGTH");
    /**
     * Variable-length identifier bytes held in a ByteBuffer; the length is stored under
     * SEGMENTATION_UPID_LENGTH and the type under SEGMENTATION_UPID_TYPE.
     */
    public static final Scte104PacketConstants<ByteBuffer> SEGMENTATION_UPID = new Scte104PacketConstants<ByteBuffer>("SEGMENTATION_UPID");
    public static final Scte104PacketConstants<Byte> SEGMENTATION_TYPE_ID = new Scte104PacketConstants<Byte>("SEGMENTATION_TYPE_ID");
    public static final Scte104PacketConstants<Byte> SEGMENT_NUM = new Scte104PacketConstants<Byte>("SEGMENT_NUM");
    public static final Scte104PacketConstants<Byte> SEGMENTS_EXPECTED = new Scte104PacketConstants<Byte>("SEGMENTS_EXPECTED");
    public static final Scte104PacketConstants<Byte> DURATION_EXTENSION_FRAMES = new Scte104PacketConstants<Byte>("DURATION_EXTENSION_FRAMES");
    /**
     * Each restriction flag is its own Byte key, so a reader fetches them one at a time instead of
     * unpacking a shared bit field.
     */
    public static final Scte104PacketConstants<Byte> DELIVERY_NOT_RESTRICTED_FLAG = new Scte104PacketConstants<Byte>("DELIVERY_NOT_RESTRICTED_FLAG");
    public static final Scte104PacketConstants<Byte> WEB_DELIVERY_ALLOWED_FLAG = new Scte104PacketConstants<Byte>("WEB_DELIVERY_ALLOWED_FLAG");
    public static final Scte104PacketConstants<Byte> NO_REGIONAL_BLACKOUT_FLAG = new Scte104PacketConstants<Byte>("NO_REGIONAL_BLACKOUT_FLAG");
    public static final Scte104PacketConstants<Byte> ARCHIVE_ALLOWED_FLAG = new Scte104PacketConstants<Byte>("ARCHIVE_ALLOWED_FLAG");
    public static final Scte104PacketConstants<Byte> DEVICE_RESTRICTIONS = new Scte104PacketConstants<Byte>("DEVICE_RESTRICTIONS");

    // Other
    public static final Scte104PacketConstants<ByteBuffer> UNSUPPORTED_MESSAGE = new Scte104PacketConstants<ByteBuffer>("UNSUPPORTED_MESSAGE");
    /**
     * Used only by toString; it does not affect key identity.
     */
    private final String friendlyName;

    /**
     * Private, so no keys can be added at run time beyond the static fields declared here.
     */
    private Scte104PacketConstants(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName;
    }
}
