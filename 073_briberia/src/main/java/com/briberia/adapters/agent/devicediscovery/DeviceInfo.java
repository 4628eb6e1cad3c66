package com.briberia.adapters.agent.devicediscovery;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stores and manages the information sent in a discovery reply by a device.
 * The information is the following:
 * <ul>
 * <li>The system's logical name</li>
 * <li>The IP address of the system</li>
 * <li>The MAC address of the system. Format is six two-character uppercase
 * hex groups separated with colons, like "FF:F2:C3:00:1A:2B"</li>
 * <li>The type and version of the device</li>
 * <li>The supported protocols and their version</li>
 * </ul>
 *  
 * <br/><i>This class is thread-safe if fields access are serialized.</i>
 */
public class DeviceInfo {

    /**
     * Exception thrown by the structure's accessor methods to signal an
     * invalid value.
     */
    public static class DeviceInfoParameterException extends Exception {
        private static final long serialVersionUID = 1L;
        
        public DeviceInfoParameterException(final String message) {
            super(message);
        }
    }
    
    
    /**
     * The information fields are serialized on a single line. Semicolons are
     * forbidden as much as possible in field values.
     */
    private static final char FIELD_SEPARATOR = ';';
    
    
    /**
     * Format of an IP address. 
     */
    private static final String IP_V4_ADDRESS_FORMAT 
        = "\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}";
       
    /**
     * Pattern of an IP address. 
     */
    private static final Pattern IP_V4_ADDRESS_PATTERN
        = Pattern.compile(IP_V4_ADDRESS_FORMAT);

    
    /**
     * Maximum value of one of the four segments of an IP address. 
     */
    private static final int IP_V4_ADDRESS_SEGMENT_MAX = 255;
    
    
    /**
     * String.split takes a regex, so the dot is escaped. An unescaped "." matches every character
     * and the split yields an empty array.
     */
    private static final String IP_V4_ADDRESS_SEGMENT_SEPARATOR = "\\.";
    

    /**
     * Regex format of a protocol name.
     */
    private static final String PROTOCOL_FORMAT = "[\\p{Upper}\\p{Digit}_]{1,25}";
    
    /**
     * Pattern of a protocol name.
     */
    private static final Pattern PROTOCOL_PATTERN = Pattern.compile(PROTOCOL_FORMAT);

    /**
     * Regex format of a version number.
     */
    private static final String VERSION_FORMAT = "\\d{1,10}(\\.\\d{1,10}(\\.\\d{1,10})?)?";
    
    /**
     * Pattern of a version number.
     */
    private static final Pattern VERSION_PATTERN = Pattern.compile(VERSION_FORMAT);
    
    
    /**
     * Format of a MAC address. 
     */
    private static final String MAC_ADDRESS_FORMAT 
        = "[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}:[0-9A-F]{2}";
       
    
    /**
     * Pattern of an MAC address. 
     */
    private static final Pattern MAC_ADDRESS_PATTERN
        = Pattern.compile(MAC_ADDRESS_FORMAT);
    
    
    /**
     * Logical name of the device.
     */
    private volatile String name;
    
    /**
     * IP address of the device.
     */
    private volatile String ipAddress;
    
    /**
     * MAC address of the device.
     */
    private volatile String macAddress;

    /**
     * Type of the device.
     */
    private volatile String type;

    /**
     * Version of the device.
     */
    private volatile String version;
    
    /**
     * Protocols supported by the device, mapped to their version.
     */
    private final Map<String, String> supportedProtocolVersions = Collections
        .synchronizedMap(new HashMap<String, String>());
    
    
    /**
     * @return the system's logical name or an empty string if none was set
     */
    public String getName() {
        // Unset fields become "", so the formatted reply holds empty fields rather than the text
        // "null".
        return name == null ? "" : name;
    }
    
    
    /**
     * @return the system's local IP address or an empty string if none was set
     */
    public String getIpAddress() {
        // A null address is reported as "". The agent constructor relies on isEmpty() to detect an
        // unset address, and the reply format never prints "null".
        return ipAddress == null ? "" : ipAddress;
    }
    
    
    /**
     * @return the system's MAC address or an empty string if none was set
     */
    public String getMacAddress() {
        return macAddress == null ? "" : macAddress;
    }

    
    /**
     * @return the system's device type or an empty string if none was set
     */
    public String getType() {
        return type == null ? "" : type;
    }

    
    /**
     * @return the version of the system or an empty string if none was set
     */
    public String getVersion() {
        return version == null ? "" : version;
    }

    
    /**
     * Lists all supported protocols (HTTP, FTP and so on) and their respective
     * version number. 
     * 
     * @return the map of supported protocols with their version
     */
    public Map<String, String> getSupportedProtocolVersions() {
        // The view cannot be modified but still reflects protocols added later.
        return Collections.unmodifiableMap(supportedProtocolVersions);
    }
    
    
    /**
     * Sets the system's logical name.
     * 
     * @param name  the system's logical name.
     * 
     * @throws DeviceInfoParameterException the field cannot contain the character ';'.
     */
    public void setName(final String name) throws DeviceInfoParameterException {
        validateAgainstFieldSeparator(name);
        this.name = name;
    }
    
    
    /**
     * Sets the ip address for this system. Check is made that it is a valid
     * ipv4 address.
     * 
     * @param ipAddress  the system's ip address.
     * @throws DeviceInfoParameterException invalid ip address
     *
     */
    public void setIpAddress(final String ipAddress) throws DeviceInfoParameterException {
        // Null clears the address. The getter then returns "", which makes the agent fall back to
        // the local host address.
        if (ipAddress == null) {
            this.ipAddress = null;
        }
        else {
            if (!IP_V4_ADDRESS_PATTERN.matcher(ipAddress).matches()) {
                throw new DeviceInfoParameterException("Invalid IP address: "
                        + ipAddress + ".");
            }
            
            final String[] ipAddressSegments = ipAddress.split(IP_V4_ADDRESS_SEGMENT_SEPARATOR);
            for (final String ipAddressSegment: ipAddressSegments) {
                // The regex guarantees each segment has at most three digits, so parseInt cannot
                // fail or overflow. Leading zeros are accepted, so "010" is read as 10.
                if (Integer.parseInt(ipAddressSegment) > IP_V4_ADDRESS_SEGMENT_MAX) {
                    throw new DeviceInfoParameterException("Invalid IP address: "
                            + ipAddress + ".");
                }
            }
            
            this.ipAddress = ipAddress;
        }
    }
    
    
    /**
     * Tries to resolve the IP address of the current system. 
     * 
     * @throws DeviceInfoParameterException 
     *     invalid ip address (or unresolved local ip address)
     * 
     * @see #setIpAddress(String)
     */
    public void setIpAddress() throws DeviceInfoParameterException {
        try {
            // getHostAddress may return an IPv6 literal. The IPv4-only check in setIpAddress then
            // throws.
            final String ipAddress = InetAddress.getLocalHost().getHostAddress();
            setIpAddress(ipAddress);
        }
        catch (UnknownHostException e) {
            // The lookup failure is turned into the same checked exception that the validation
            // failures use.
            throw new DeviceInfoParameterException("Unable to resolve the local host IP address.");
        }
    }
    
    
    /**
     * Sets the device's MAC address.
     * 
     * @param macAddress  the system's MAC address
     * 
     * @throws DeviceInfoParameterException invalid MAC address format
     */
    public void setMacAddress(final String macAddress) throws DeviceInfoParameterException {
        // Unlike the other setters, null is not accepted here, because Pattern.matcher throws
        // NullPointerException. Lowercase hex digits are rejected.
        if (!MAC_ADDRESS_PATTERN.matcher(macAddress).matches()) {
            throw new DeviceInfoParameterException("Invalid MAC address format: " 
                    + macAddress + ".");
        }
        this.macAddress = macAddress;
    }
    
    
    /**
     * Sets the type of the device.
     * 
     * @param type     the type of the device
     * 
     * @throws DeviceInfoParameterException the field cannot contain the character ';'. 
     */
    public void setType(final String type) throws DeviceInfoParameterException {
        validateAgainstFieldSeparator(type);
        this.type = type;
    }
    
    
    /**
     * Sets the device's version.
     * 
     * @param version  the version of the device
     * 
     * @throws DeviceInfoParameterException the field cannot contain the character ';'.
     */
    public void setVersion(final String version) throws DeviceInfoParameterException {
        validateAgainstFieldSeparator(version);
        this.version = version;
    }
    
    
    /**
     * Registers a supported protocol. Registering an already known protocol
     * replaces its version.
     * 
     * @param protocol  name of the protocol (HTTP, FTP, ...)
     * @param version   version of the protocol
     * 
     * @throws DeviceInfoParameterException invalid protocol or version format
     */
    public void addSupportedProtocol(final String protocol, final String version)
            throws DeviceInfoParameterException {
        // The pattern keeps ';' and ',' out of protocol names, since the agent joins names with
        // ',' inside a ';'-separated reply.
        if (!PROTOCOL_PATTERN.matcher(protocol).matches()) {
            throw new DeviceInfoParameterException("Invalid protocol format: "
                    + protocol + ".");
        }
        if (!VERSION_PATTERN.matcher(version).matches()) {
            throw new DeviceInfoParameterException("Invalid version format: "
                    + version + ".");
        }
        
        // An existing entry keeps its key with the new version. The map is a HashMap, so the order
        // of protocols in the reply is not fixed.
        supportedProtocolVersions.put(protocol, version);
    }
    
    
    /**
     * Chaeck that the field does not contain the character ';'.
     * 
     * @param parameter  the field value
     * 
     * @see {@value DeviceInfo#FIELD_SEPARATOR}
     */
    private static void validateAgainstFieldSeparator(final String parameter)
            throws DeviceInfoParameterException {
        // A null value passes and is later reported as "" by the getters.
        if (parameter == null) {
            return;
        }
        // Only ';' is checked here. Commas and other characters are allowed in name, type and
        // version.
        if (parameter.indexOf(FIELD_SEPARATOR) != -1) {
            throw new DeviceInfoParameterException("The field cannot contain the character ';'.");
        }
    }
}
