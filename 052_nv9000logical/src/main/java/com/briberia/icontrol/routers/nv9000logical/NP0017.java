/*
 * Holds the NP0017 protocol constants shared by the driver: header word positions, the command
 * codes sent and received, category and take-mode values, status flags, error codes with their
 * message texts, and naming strings. Header positions count 4-byte words, not bytes, so NP0017Util
 * multiplies them by 4 to get byte offsets.
 */
package com.briberia.icontrol.routers.nv9000logical;

public class NP0017 {
    /**
     * Value expected in the first header word.
     */
    public static final int PROTOCOL_ID = 0x0e;
    // Protocol header
    public static final int PROTOCOL_HEADER_FIELDS_COUNT = 4;
    /**
     * Word indices within the header; the byte count word sits at byte offset 8, and
     * isCommandComplete compares it with the number of bytes received.
     */
    public static final int PROTOCOL_ID_INDEX = 0;
    public static final int SEQUENCE_NUMBER_INDEX = 1;
    public static final int BYTE_COUNT_INDEX = 2;
    public static final int PROTOCOL_COMMAND_INDEX = 3;
    /**
     * The payload starts right after the four header words, at byte offset 16.
     */
    public static final int DATA_STARTING_INDEX = 4;
    // Protocol commands -> for sender
    public static final int LOCK_PROTECT_RELEASE_LEVEL_ON_DEVICE = 0x3002;
    /**
     * Request codes; each reply code in the receiver group below is its request code with the
     * 0x80000000 bit set, for example GET_MNEMONIC 0x3012 and GET_MNEMONIC_RESPONSE 0x80003012.
     */
    public static final int REGISTER_FOR_CHANGES_TO_DEVICE = 0x3004;
    public static final int GET_DEVICE_LPR_STATUS = 0x3008;
    public static final int GET_MNEMONIC = 0x3012;
    public static final int GET_CONTROL_SYSTEM_STATUS = 0x3103;
    public static final int DEVICE_ALL_LEVELS_TAKE = 0x3016;
    public static final int GET_SIMPLE_DEVICE_STATUS = 0x3017;
    public static final int GET_DEVICE_LEVELS = 0x3018;
    public static final int GET_EXTENDED_MNEMONIC = 0x3022;
    public static final int GET_CONTENTS_FOR_CATEGORY = 0x302b;
    public static final int REGISTER_FOR_DATA_CHANGES = 0x310e;

    // Protocol commands -> for receiver
    public static final int ERROR_RESPONSE = 0x80000000;
    /**
     * ERROR_RESPONSE and COMMAND_SUCCEEDED are the high bit alone with low parts 0 and 1;
     * DEVICE_STATUS_CHANGED, NOTIFY_MNEMONIC_CHANGE and NOTIFY_DATABASE_CHANGE have no high bit
     * and are numbered like requests.
     */
    public static final int COMMAND_SUCCEEDED = 0x80000001;
    public static final int DEVICE_LPR_RESPONSE = 0x80003002;
    public static final int REGISTER_FOR_CHANGES_TO_DEVICE_RESPONSE = 0x80003004;
    public static final int GET_DEVICE_CROSSPOINT_STATUS_RESPONSE = 0x80003006;
    public static final int DEVICE_LPR_STATUS_RESPONSE = 0x80003008;
    public static final int GET_MNEMONIC_RESPONSE = 0x80003012;    
    public static final int DEVICE_ALL_LEVELS_TAKE_RESPONSE = 0x80003016;
    public static final int DEVICE_LEVELS_RESPONSE = 0x80003018;
    public static final int DEVICE_STATUS_CHANGED = 0x300b;
    public static final int GET_CONTROL_SYSTEM_STATUS_RESPONSE = 0x80003103;
    public static final int NOTIFY_MNEMONIC_CHANGE = 0x310c;
    public static final int NOTIFY_DATABASE_CHANGE = 0x310d;
    public static final int GET_EXTENDED_MNEMONICS_RESPONSE = 0x80003022;
    public static final int GET_CONTENTS_FOR_CATEGORY_RESPONSE = 0x8000302b;

    //Category type
    public static final int DEVICE                  = 0x0000;
    /**
     * Category type codes run from 0 to 7 in sequence.
     */
    public static final int VIRTUAL_LEVEL   = 0x0001;
    public static final int SOURCES                 = 0x0002;
    public static final int DESTINATIONS    = 0x0003;
    public static final int CATEGORIES              =0x0004;
    public static final int SALVOS                  = 0x0005;
    public static final int SOURCE_CATEGORIES               = 0x0006;
    public static final int DESTINATION_CATEGORIES  = 0x0007;

    //Take Mode
    public static final int TAKE_MODE = 0x01;
    // Commonly used data
    public static final int CROSSPOINT_CHANGE_FLAG = 0;
    /**
     * DESTINATION_LOCK_FLAG and DESTINATION_RELEASED_FLAG hold the same values as
     * LPR_DEST_LEVEL_LOCKED and LPR_DEST_LEVEL_RELEASED.
     */
    public static final int DESTINATION_LOCK_FLAG = 1;
    public static final int DESTINATION_RELEASED_FLAG = 3;
    public static final Integer DESTINATION_LEVEL = 0;


    // Error codes
    public static final int SUCCESS = 0;
    /**
     * Error codes, with SUCCESS as zero; the *_MSG strings below give text for several of them.
     */
    public static final int INVALID_DATA = 0x01;
    public static final int UNKNOWN_ERROR = 0x02;
    public static final int INVALID_SOURCE = 0x03;
    public static final int DESTINATION_LOCKED = 0x0c;
    public static final int DESTINATION_PROTECTED = 0x0d;
    public static final int NOT_ACTIVE = 0x14;
    public static final int NO_TIELINE_AVAILABLE = 0x15;
    public static final int TIELINE_IN_USE = 0x16;
    // Error messages
    public static final String INVALID_DATA_MSG = "Invalid data";
    public static final String UNKNOWN_ERROR_MSG = "Unknown error";
    public static final String DESTINATION_LOCKED_MSG = "Destination locked";
    public static final String DESTINATION_PROTECTED_MSG = "Destination protected";
    public static final String NOT_ACTIVE_MSG = "This NV9K not active";
    public static final String NO_TIELINE_AVAILABLE_MSG = "No tieline is available";
    public static final String TAKE_FAIL_MSG = "Take fail";
    // Naming conventions
    public static final String NV_ALIAS_PREFIX_STR = "NV Device ID ";
    /**
     * The prefix ends with a space and the suffix starts with one, so text joined to either of
     * them stays a separate word.
     */
    public static final String DELETED_STR = " Deleted";

    // LPR Status
    public static final int LPR_NO_STATUS = 0;
    /**
     * These are the per-level values kept in PortDeviceData, where LPR_NO_STATUS is what
     * addDestinationLevel stores for a new level.
     */
    public static final int LPR_DEST_LEVEL_LOCKED = 0x01;
    public static final int LPR_DEST_LEVEL_RELEASED = 0x03;

    //LPR commands
    public static final int LOCK_DESTINATION_LEVEL_ON_DEVICE = 0x0;
    /**
     * Plain release 0x04 and forced release 0x06 differ only in the 0x02 bit; lock is zero.
     */
    public static final int FORCE_RELEASE_DESTINATION_LEVEL_ON_DEVICE = 0x06;
    public static final int RELEASE_DESTINATION_LEVEL_ON_DEVICE = 0x04;

    //Category type
    public static final int CATEGORY_TYPE_SOURCE = 0x00;
    /**
     * A second set of category codes, for source versus destination, separate from the 0 to 7
     * category types above.
     */
    public static final int CATEGORY_TYPE_DESTINATION = 0x01;

    public static final int ASCII = 0x00;
    public static final int UNICODE = 0x01;
    public static final int UNKNOWN_COMMAND = 0x0a;
    public static final int PRIMARY_LEVEL_ONLY = 0x01;
}
