package com.qualelio.services.protocol.snmp;

/**
 * Holds SNMP protocol numbers, BER tags and error codes, plus the display names for error codes.
 * The private constructor below keeps it from being instantiated.
 */
public class SnmpConstants
{
    static final String enterpriseOid = new String("1.3.6.1.4.1.1851");
    
    /**
     * Maps an error code from either range to a display name. Codes below EXTENDED_ERROR_BASE
     * index basicErrorNames directly, and the rest are shifted down by the base. Negative codes,
     * codes in the gap 0x13..0x6F, and codes above 0x86 all hit the bounds check and return
     * "Unknown Error".
     */
    public static final String    errorIDToString(int errorId)
    {   //lint -e712
        try
        {
            // Example: SNMP_ERR_DECRYPTION_ERROR is 0x82 (130). 130 - 0x70 (112) = 18, which is
            // the slot holding "Decryption Error".
            return (errorId < EXTENDED_ERROR_BASE) ?
                basicErrorNames[errorId] : extendedErrorNames[errorId - EXTENDED_ERROR_BASE];
        }
        catch(ArrayIndexOutOfBoundsException e)
        {
            return "Unknown Error";
        }
    }
    /**
     * Indexed by the error-status value itself, so the length must be the largest standard code
     * plus one: 0x12 + 1 = 19.
     */
    private static final String[] basicErrorNames = new String[19];
    /**
     * Indexed by code minus EXTENDED_ERROR_BASE, so 0x86 - 0x70 + 1 = 23. A new extended code
     * above 0x86 needs a larger array, or the static block fails when it fills that slot.
     */
    private static final String[] extendedErrorNames = new String[23];

    /**
     * These are the generic-trap values of the SNMPv1 trap PDU, 0 through 6. The value 6 means the
     * specific-trap field carries the meaning.
     */
    static final Integer TRAP_ENTERPRISE_SPECIFIC = new Integer(6);
    public static final Integer TRAP_EGP_NEIGHBOR_LOSS = new Integer(5);
    public static final Integer TRAP_AUTHENTICATION_FAILURE = new Integer(4);
    public static final Integer TRAP_COLD_START = new Integer(0);
    public static final Integer TRAP_LINK_UP = new Integer(3);
    public static final Integer TRAP_LINK_DOWN = new Integer(2);
    public static final Integer TRAP_WARM_START = new Integer(1);
    
    public static final int SNMP_VERSION_3 = 3;
    
    /**
     * These are the values carried in the message version field, not the version numbers: v1 is 0,
     * v2c is 1 and v3 is 3.
     */
    public static final int SNMP_VERSION_2 = 1;
    
    static final int RETRY_COUNT_DEFAULT = 2;
    
    static final int TIMEOUT_SECONDS_DEFAULT = 1;
    
    public static final int SNMP_VERSION_1 = 0;

    // extended error codes; these are not mapped to the error-status field of 
    //  the SNMP PDU
    
            /** reports a security model message processing error
             */
    public static final int SNMP_ERR_MESSAGE_PROCESSING = 0x86;
    
            /** reports that a message must be sent with authentication and privacy, 
             * but authentication/privacy information was not provided
             */
    public static final int SNMP_ERR_PROVIDING_AUTHPRIV = 0x85;
    
            /** reports that a message was sent without authentication but with 
             *  privacy set
             */
    public static final int SNMP_ERR_AUTHCLEARED_PRIVSET = 0x84;
    
            /** reports that a message was not generated (therefore, no response received)*/
    public static final int SNMP_ERR_RESPONSENOTGENERATED = 0x83;
    
            /** reports that a message could not be decrypted*/
    public static final int SNMP_ERR_DECRYPTION_ERROR = 0x82;
    
            /** reports a digest mismatch in message sent*/
    public static final int SNMP_ERR_WRONG_DIGEST = 0x81;
    
            /** reports that an invalid SNMPv3 engine ID was received
             *   (is the session properly authenticated?)*/
    public static final int SNMP_ERR_UNKNOWN_ENGINE_ID = 0x80;
    
            /** reports that an invalid SNMPv3 user name was received
             *		(is the session properly authenticated?)*/
    public static final int SNMP_ERR_UNKNOWN_USER_NAME = 0x7F;
    
            /** reports that the time in a message did not fall within acceptable
             * (defined) range*/
    public static final int SNMP_ERR_NOT_IN_TIME_WINDOW = 0x7E;

            /** reports that an unknown security level is in effect (is the 
             *  session properly authenticated?)*/
    public static final int SNMP_ERR_UNKNOWN_SECURITY_LEVEL = 0x7D;
    
            /** reports an End of MIB error*/
    public static final int SNMP_ERR_ENDOFMIBVIEW = 0x7C;
    
            /** reports error in next OID*/
    public static final int SNMP_ERR_NOSUCHINSTANCE = 0x7B;
    
            /** reports error in next OID*/
    public static final int SNMP_ERR_NOSUCHOBJECT = 0x7A;
    
            /** reports that a set request was fully completed*/
    public static final int SNMP_ERR_ATOMIC_SUCCESS = 0x78;
    
            /** reports than atomic set status is unknown*/
    public static final int SNMP_ERR_ATOMIC_UNKNOWN = 0x79;
    
            /** reports that a security violation occurred*/
    public static final int SNMP_ERR_SECURITY_EXCEPTION = 0x77;
    
            /** reports that the service has not been started*/
    public static final int SNMP_ERR_SERVICE_NOT_STARTED = 0x76;
    
            /** reports an invalid argument supplied to method*/
    public static final int SNMP_ERR_INVALID_ARGUMENT = 0x75;
    
            /** reports that the agent host is unknown*/
    public static final int SNMP_ERR_UNKNOWN_HOST = 0x74;
    
            /** reports that the given OID represents an object of a type 
             *  not supported by the SNMP Service*/
    public static final int SNMP_ERR_UNSUPPORTED_TYPE = 0x73;
    
            /** reports that a request crashed during serialization to the 
             *  SnmpAgentServer*/
    public static final int SNMP_ERR_COMM_CRASH = 0x72;
    
            /** reports that the size of a response to a request did not match
             *		the size of the request (coincidentially close, but should
             *		never really happen)*/
    public static final int SNMP_ERR_RESPONSE_SIZE_MISMATCH = 0x71;
    
            /** reports that a response to a request was not received within the
             *   given time limit, given the defined number of timeout retries
             *	 performed*/
    public static final int SNMP_ERR_TIMEOUT = 0x70;
    
    /**
     * Must equal the smallest extended code. Every extended code must lie in [base, base + 23) and
     * every standard code must be below base, or errorIDToString reads the wrong table.
     */
    static final int EXTENDED_ERROR_BASE = SNMP_ERR_TIMEOUT;
    
        // error codes carried in the error-status field of the SNMP PDU
    public static final int SNMP_ERR_INCONSISTENTNAME = 0x12;
    public static final int SNMP_ERR_NOTWRITABLE = 0x11;
    public static final int SNMP_ERR_AUTHORIZATIONERROR = 0x10;
    public static final int SNMP_ERR_UNDOFAILED = 0x0F;
    public static final int SNMP_ERR_COMMITFAILED = 0x0E;
    public static final int SNMP_ERR_RESOURCEUNAVAILABLE = 0x0D;
    public static final int SNMP_ERR_INCONSISTENTVALUE = 0x0C;
    public static final int SNMP_ERR_NOCREATION = 0x0B;
    public static final int SNMP_ERR_WRONGVALUE = 0x0A;
    public static final int SNMP_ERR_WRONGENCODING = 0x09;
    public static final int SNMP_ERR_WRONGLENGTH = 0x08;
    public static final int SNMP_ERR_WRONGTYPE = 0x07;
    public static final int SNMP_ERR_NOACCESS = 0x06;
    public static final int SNMP_ERR_GENERAL = 0x05;
    public static final int SNMP_ERR_READONLY = 0x04;
    public static final int SNMP_ERR_BADVALUE = 0x03;
    public static final int SNMP_ERR_NOSUCHNAME = 0x02;
    public static final int SNMP_ERR_TOOBIG = 0x01;
    public static final int SNMP_ERR_NONE = 0x00;

    
    /**
     * The byte cast makes these tags negative. Compare them against these bytes, not int literals:
     * (byte)0xA0 is -96 and never equals the int 0xA0.
     */
    public static final byte SNMP_REPORT =  (byte)0xA8;
    public static final byte SNMP_TRAPV2 = (byte)0xA7;
    public static final byte SNMP_INFORM = (byte)0xA6;
    public static final byte SNMP_GET_BULK = (byte)0xA5; //-91
    public static final byte SNMP_TRAP = (byte)0xA4;
    static final byte  PDU_TRAP = (byte)0xA4;
    public static final byte SNMP_SET = (byte)0xA3;
    public static final byte SNMP_GET_RESP = (byte)0xA2;
    public static final byte SNMP_GET_NEXT = (byte)0xA1;
    public static final byte SNMP_GET =    (byte)0xA0;

    public static final byte ASN_UINTEGER32 = 0x47;

    public static final byte ASN_COUNTER64 = 0x46;
    /**
     * Same tag as ASN_INTEGER. ASN_GAUGE32 and ASN_COUNTER32 likewise share values with ASN_GAUGE
     * and ASN_COUNTER, so a switch on tags can list only one name from each pair.
     */
    public static final byte ASN_INTEGER32 = 0x02;
    public static final byte ASN_GAUGE32 =      (byte)0x42;
    public static final byte ASN_COUNTER32 =    (byte)0x41;
    /**
     * These are context-class exception tags found in varbind values. They are distinct from the
     * SNMP_ERR_ENDOFMIBVIEW, SNMP_ERR_NOSUCHINSTANCE and SNMP_ERR_NOSUCHOBJECT extended codes.
     */
    public static final byte ASN_ENDOFMIBVIEW =	(byte)0x82;
    public static final byte ASN_NOSUCHINSTANCE =	(byte)0x81;
    public static final byte ASN_NOSUCHOBJECT =	(byte)0x80;
    public static final byte ASN_OPAQUE = (byte)0x44;
    public static final byte ASN_TIMETICKS = (byte)0x43;
    public static final byte ASN_GAUGE =      (byte)0x42;
    public static final byte ASN_COUNTER =    (byte)0x41;
    public static final byte ASN_IPADDRESS =  (byte)0x40;

    static final byte ASN_SEQUENCE = (byte)0x30;    

    /**
     * Works out to 0x00 | 0x20 | 0x10 = 0x30, the same as ASN_SEQUENCE. The qualified names allow
     * use of constants declared further down, and the values come out right only because those are
     * compile-time constants.
     */
    static final byte ASN_SEQUENCE_ALT = (byte)(SnmpConstants.ASN_UNIVERSAL | SnmpConstants.ASN_CONSTRUCTED | 0x10);

	/**
	 * These work out to 0x06, 0x05, 0x04 and 0x02: universal class, primitive form, plus the tag
	 * number.
	 */
	public static final byte ASN_OID = (byte)(SnmpConstants.ASN_UNIVERSAL | SnmpConstants.ASN_PRIMITIVE | 0x06);
	public static final byte ASN_NULL = (byte)(SnmpConstants.ASN_UNIVERSAL | SnmpConstants.ASN_PRIMITIVE | 0x05);
	public static final byte ASN_OCTSTR = (byte)(SnmpConstants.ASN_UNIVERSAL | SnmpConstants.ASN_PRIMITIVE | 0x04);
	public static final byte ASN_INTEGER = (byte)(SnmpConstants.ASN_UNIVERSAL | SnmpConstants.ASN_PRIMITIVE | 0x02);

	/**
	 * These are the class bits (top two) and the constructed bit of a BER identifier octet. They
	 * are OR-ed with a tag number to build the tags above.
	 */
	static final byte ASN_CONSTRUCTED = (byte)0x20;	
	static final byte ASN_UNIVERSAL   = (byte)0x00;
	static final byte ASN_PRIVATE     = (byte)0xc0;
	static final byte ASN_CONTEXT     = (byte)0x80;
	static final byte ASN_APPLICATION = (byte)0x40;

	static final byte ASN_PRIMITIVE  = (byte)0x00;

    private SnmpConstants(){}
    
    /**
     * Must stay after the two array declarations. Static initializers run in textual order, so the
     * arrays have to exist before these writes.
     */
    static
    {
        basicErrorNames[SnmpConstants.SNMP_ERR_NONE] = "None";
        basicErrorNames[SnmpConstants.SNMP_ERR_TOOBIG] = "Too Big";
        basicErrorNames[SnmpConstants.SNMP_ERR_NOSUCHNAME] = "No Such Name";
        basicErrorNames[SnmpConstants.SNMP_ERR_BADVALUE] = "Bad Value";
        basicErrorNames[SnmpConstants.SNMP_ERR_READONLY] = "Read-only";
        basicErrorNames[SnmpConstants.SNMP_ERR_GENERAL] = "General Error";
        basicErrorNames[SnmpConstants.SNMP_ERR_NOACCESS] = "No Access";
        basicErrorNames[SnmpConstants.SNMP_ERR_WRONGTYPE] = "Wrong Type";
        basicErrorNames[SnmpConstants.SNMP_ERR_WRONGLENGTH] = "Wrong Length";
        basicErrorNames[SnmpConstants.SNMP_ERR_WRONGENCODING] = "Wrong Encoding";
        basicErrorNames[SnmpConstants.SNMP_ERR_WRONGVALUE] = "Wrong Value";
        basicErrorNames[SnmpConstants.SNMP_ERR_NOCREATION] = "No Creation";
        basicErrorNames[SnmpConstants.SNMP_ERR_INCONSISTENTVALUE] = "Inconsistent Value";
        basicErrorNames[SnmpConstants.SNMP_ERR_RESOURCEUNAVAILABLE] = "Resource Unavailable";
        basicErrorNames[SnmpConstants.SNMP_ERR_COMMITFAILED] = "Commit Failed";
        basicErrorNames[SnmpConstants.SNMP_ERR_UNDOFAILED] = "Undo Failed";
        basicErrorNames[SnmpConstants.SNMP_ERR_AUTHORIZATIONERROR] = "Authorization Error";
        basicErrorNames[SnmpConstants.SNMP_ERR_NOTWRITABLE] = "Not Writeable";
        basicErrorNames[SnmpConstants.SNMP_ERR_INCONSISTENTNAME] = "Inconsistent Name";
    
    
        // Each slot is the code minus the base, so slots 0..22 are all filled. errorIDToString
        // never returns null for an in-range code.
        extendedErrorNames[SnmpConstants.SNMP_ERR_TIMEOUT - SnmpConstants.EXTENDED_ERROR_BASE] = "Timeout";
        extendedErrorNames[SnmpConstants.SNMP_ERR_RESPONSE_SIZE_MISMATCH - SnmpConstants.EXTENDED_ERROR_BASE] = "Resonse Size Mismatch";
        extendedErrorNames[SnmpConstants.SNMP_ERR_COMM_CRASH - SnmpConstants.EXTENDED_ERROR_BASE] = "Communications Crash";
        extendedErrorNames[SnmpConstants.SNMP_ERR_UNSUPPORTED_TYPE - SnmpConstants.EXTENDED_ERROR_BASE] = "Unsupported Type";
        extendedErrorNames[SnmpConstants.SNMP_ERR_UNKNOWN_HOST - SnmpConstants.EXTENDED_ERROR_BASE] = "Unknown host";
        extendedErrorNames[SnmpConstants.SNMP_ERR_INVALID_ARGUMENT - SnmpConstants.EXTENDED_ERROR_BASE] = "Invalid Argument";
        extendedErrorNames[SnmpConstants.SNMP_ERR_SERVICE_NOT_STARTED - SnmpConstants.EXTENDED_ERROR_BASE] = "Service Not Started";
        extendedErrorNames[SnmpConstants.SNMP_ERR_SECURITY_EXCEPTION - SnmpConstants.EXTENDED_ERROR_BASE] = "Security Exception";
        extendedErrorNames[SnmpConstants.SNMP_ERR_ATOMIC_SUCCESS - SnmpConstants.EXTENDED_ERROR_BASE] = "Atomic Success";
        extendedErrorNames[SnmpConstants.SNMP_ERR_ATOMIC_UNKNOWN - SnmpConstants.EXTENDED_ERROR_BASE] = "Atomic Unknown";
        extendedErrorNames[SnmpConstants.SNMP_ERR_NOSUCHOBJECT - SnmpConstants.EXTENDED_ERROR_BASE] = "No Such Object";
        extendedErrorNames[SnmpConstants.SNMP_ERR_NOSUCHINSTANCE - SnmpConstants.EXTENDED_ERROR_BASE] = "No Such Instance";
        extendedErrorNames[SnmpConstants.SNMP_ERR_ENDOFMIBVIEW - SnmpConstants.EXTENDED_ERROR_BASE] = "End Of MIB View";
        extendedErrorNames[SnmpConstants.SNMP_ERR_UNKNOWN_SECURITY_LEVEL - SnmpConstants.EXTENDED_ERROR_BASE] = "Unknown Security Level";
        extendedErrorNames[SnmpConstants.SNMP_ERR_NOT_IN_TIME_WINDOW - SnmpConstants.EXTENDED_ERROR_BASE] = "Not in Time Window";
        extendedErrorNames[SnmpConstants.SNMP_ERR_UNKNOWN_USER_NAME - SnmpConstants.EXTENDED_ERROR_BASE] = "Unknown User Name";
        extendedErrorNames[SnmpConstants.SNMP_ERR_UNKNOWN_ENGINE_ID - SnmpConstants.EXTENDED_ERROR_BASE] = "Unknown Engine ID";
        extendedErrorNames[SnmpConstants.SNMP_ERR_WRONG_DIGEST - SnmpConstants.EXTENDED_ERROR_BASE] = "Wrong Digest";
        extendedErrorNames[SnmpConstants.SNMP_ERR_DECRYPTION_ERROR - SnmpConstants.EXTENDED_ERROR_BASE] = "Decryption Error";
        extendedErrorNames[SnmpConstants.SNMP_ERR_RESPONSENOTGENERATED - SnmpConstants.EXTENDED_ERROR_BASE] = "Response Not Generated";
        extendedErrorNames[SnmpConstants.SNMP_ERR_AUTHCLEARED_PRIVSET - SnmpConstants.EXTENDED_ERROR_BASE] = "Authentication Cleared/Privacy Set";
        extendedErrorNames[SnmpConstants.SNMP_ERR_PROVIDING_AUTHPRIV - SnmpConstants.EXTENDED_ERROR_BASE] = "Providing Authentication/Privacy";
        extendedErrorNames[SnmpConstants.SNMP_ERR_MESSAGE_PROCESSING - SnmpConstants.EXTENDED_ERROR_BASE] = "Security Model Message Processing Error";
    }
}
