/*
 * Names the one-byte descriptor tags found in transport stream descriptor loops as int constants,
 * and provides a lookup that turns a tag number back into readable text for logs and reports. The
 * constants and the switch in getTypeName list the same numbers with the same spellings, so a
 * known tag's name is always its constant's own field name. Nothing here holds state and every
 * member is static. Callers pass the raw tag value, which Descriptors.parse reads from the stream
 * as an unsigned byte in the range 0 to 255.
 */
package com.briberia.icontrol.asi.mpegts;

public class DescriptorTag
{

    /**
     * The low values (2 to 15) have gaps. The rest run without gaps from 64 to 124, plus 127 and 0x81.
     */
    public static final int VideoStream = 2;
    /**
     * Below 64 only 2, 3, 5, 9, 10, 13 and 15 are defined; 4, 6 to 8, 11, 12 and 14 have no
     * constant and no name.
     */
    public static final int AudioStream = 3;
    public static final int Registration = 5;
    public static final int Copyright = 13;
    public static final int CA = 9;
    public static final int Language = 10;
    public static final int PrivateDataIndicator = 15;
    /**
     * From here to AAC each value is one more than the one before, so any tag from 64 to 124 has a
     * name; 125 and 126 fall in a gap, and getTypeName reports them as unknown.
     */
    public static final int NetName = 64;
    public static final int ServList = 65;
    public static final int Stuffing = 66;
    public static final int SatDelivSys = 67;
    public static final int CableDelivSys = 68;
    public static final int VBI_Data = 69;
    public static final int VBI_Teletext = 70;
    public static final int BouquetName = 71;
    public static final int Service = 72;
    public static final int CountryAvail = 73;
    public static final int Linkage = 74;
    public static final int NVOD_Reference = 75;
    public static final int TimeShiftedService = 76;
    public static final int ShortEvent = 77;
    public static final int ExtendedEvent = 78;
    public static final int TimeShiftedEvent = 79;
    public static final int Component = 80;
    public static final int Mosaic = 81;
    public static final int StreamIdent = 82;
    public static final int CAIdentifier = 83;
    public static final int Content = 84;
    public static final int ParentalRating = 85;
    public static final int Teletext = 86;
    public static final int Telephone = 87;
    public static final int LocalTimeOffset = 88;
    public static final int Subtitling = 89;
    public static final int TerrestDelivSys = 90;
    public static final int MultilingNetworkName = 91;
    public static final int MultilingBouquetName = 92;
    public static final int MultilingServiceName = 93;
    public static final int MultilingComponent = 94;
    public static final int PrivateDataSpecifier = 95;
    public static final int ServiceMove = 96;
    public static final int ShortSmoothingBuffer = 97;
    public static final int FrequencyList = 98;
    public static final int PartialTransportStream = 99;
    public static final int DataBroadcast = 100;
    public static final int CASystem = 101;
    public static final int DataBroadcastID = 102;
    public static final int TransportStream = 103;
    public static final int DSNG = 104;
    public static final int PDC = 105;
    public static final int AC3 = 106;
    public static final int AncillaryData = 107;
    public static final int CellList = 108;
    public static final int CellFrequencyLink = 109;
    public static final int AnnouncementSupport = 110;
    public static final int ApplicationSignalling = 111;
    public static final int AdaptationFieldData = 112;
    public static final int ServiceIdentifier = 113;
    public static final int ServiceAvailability = 114;
    public static final int DefaultAuthority = 115;
    public static final int RelatedContent = 116;
    public static final int TVA_ID = 117;
    public static final int ContentIdentifier = 118;
    public static final int TimesliceFecIdentifier = 119;
    public static final int ECM_RepetitionRate = 120;
    public static final int S2_SAT_DeliverySystem = 121;
    public static final int Enhanced_AC3 = 122;
    public static final int DTS = 123;
    public static final int AAC = 124;
    /**
     * Sits above the contiguous run on its own; getTypeName(127) returns "Extension".
     */
    public static final int Extension = 127;
    /** ATSC AC-3 audio descriptor. */
    public static final int AC3_AudioStream = 0x81;

    
    /**
     * Instances carry no fields, so creating one changes nothing; callers use the static members
     * directly.
     */
    public DescriptorTag()
    {
    }

    /**
     * Maps a tag to the text of its constant's name; for example, 74 gives "Linkage", and 0x81,
     * which is 129, gives "AC3_AudioStream". Any value without a case, including negative numbers
     * and tags above 127 other than 129, goes to the "Unknown: " text, so the method never returns
     * null and never throws.
     */
    public static String getTypeName(int tag)
    {
        // Each case returns at once, so cases never fall through into each other; a constant added
        // above needs its own case here, or it will be reported as unknown.
        switch(tag)
        {
        case 2:
            return "VideoStream";

        case 3:
            return "AudioStream";

        case 5:
            return "Registration";

        case 13:
            return "Copyright";

        // Placed among the low tags although it is the largest value; a switch matches by value,
        // so the order of cases does not change the result.
        case 0x81:
            return "AC3_AudioStream";

        case 9: // '\t'
            return "CA";

        case 10: // '\n'
            return "Language";

        case 15: // '\017'
            return "PrivateDataIndicator";

        case 64: // '@'
            return "NetName";

        case 65: // 'A'
            return "ServList";

        case 66: // 'B'
            return "Stuffing";

        case 67: // 'C'
            return "SatDelivSys";

        case 68: // 'D'
            return "CableDelivSys";

        case 69: // 'E'
            return "VBI_Data";

        case 70: // 'F'
            return "VBI_Teletext";

        case 71: // 'G'
            return "BouquetName";

        case 72: // 'H'
            return "Service";

        case 73: // 'I'
            return "CountryAvail";

        case 74: // 'J'
            return "Linkage";

        case 75: // 'K'
            return "NVOD_Reference";

        case 76: // 'L'
            return "TimeShiftedService";

        case 77: // 'M'
            return "ShortEvent";

        case 78: // 'N'
            return "ExtendedEvent";

        case 79: // 'O'
            return "TimeShiftedEvent";

        case 80: // 'P'
            return "Component";

        case 81: // 'Q'
            return "Mosaic";

        case 82: // 'R'
            return "StreamIdent";

        case 83: // 'S'
            return "CAIdentifier";

        case 84: // 'T'
            return "Content";

        case 85: // 'U'
            return "ParentalRating";

        case 86: // 'V'
            return "Teletext";

        case 87: // 'W'
            return "Telephone";

        case 88: // 'X'
            return "LocalTimeOffset";

        case 89: // 'Y'
            return "Subtitling";

        case 90: // 'Z'
            return "TerrestDelivSys";

        case 91: // '['
            return "MultilingNetworkName";

        case 92: // '\\'
            return "MultilingBouquetName";

        case 93: // ']'
            return "MultilingServiceName";

        case 94: // '^'
            return "MultilingComponent";

        case 95: // '_'
            return "PrivateDataSpecifier";

        case 96: // '`'
            return "ServiceMove";

        case 97: // 'a'
            return "ShortSmoothingBuffer";

        case 98: // 'b'
            return "FrequencyList";

        case 99: // 'c'
            return "PartialTransportStream";

        case 100: // 'd'
            return "DataBroadcast";

        case 101: // 'e'
            return "CASystem";

        case 102: // 'f'
            return "DataBroadcastID";

        case 103: // 'g'
            return "TransportStream";

        case 104: // 'h'
            return "DSNG";

        case 105: // 'i'
            return "PDC";

        case 106: // 'j'
            return "AC3";

        case 107: // 'k'
            return "AncillaryData";

        case 108: // 'l'
            return "CellList";

        case 109: // 'm'
            return "CellFrequencyLink";

        case 110: // 'n'
            return "AnnouncementSupport";

        case 111: // 'o'
            return "ApplicationSignalling";

        case 112: // 'p'
            return "AdaptationFieldData";

        case 113: // 'q'
            return "ServiceIdentifier";

        case 114: // 'r'
            return "ServiceAvailability";

        case 115: // 's'
            return "DefaultAuthority";

        case 116: // 't'
            return "RelatedContent";

        case 117: // 'u'
            return "TVA_ID";

        case 118: // 'v'
            return "ContentIdentifier";

        case 119: // 'w'
            return "TimesliceFecIdentifier";

        case 120: // 'x'
            return "ECM_RepetitionRate";

        case 121: // 'y'
            return "S2_SAT_DeliverySystem";

        case 122: // 'z'
            return "Enhanced_AC3";

        case 123: // '{'
            return "DTS";

        case 124: // '|'
            return "AAC";

        case 127: // '\177'
            return "Extension";
        }
        // Reached for any tag without a case; getTypeName(200) builds "Unknown: 200", which keeps
        // the raw number visible in logs.
        return (new StringBuffer()).append("Unknown: ").append(tag).toString();
    }
}
