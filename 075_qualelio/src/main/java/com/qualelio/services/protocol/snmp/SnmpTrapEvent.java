package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.util.StringUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * SNMP trap information sent to the client via asynchronous notify
 * See documentation in trap definition MIB for information about
 * event type and content.
 * 
 *  generic and specific strings for the messages:
 *       0                    coldStart
 *       1                    warmStart
 *       2                    linkDown
 *        ---0                 --ifIndex
 *        ---1                 --ifAdminStatus
 *        ---2                 --ifOperStatus
 *       3                    linkUp
 *        ---0                 --ifIndex
 *        ---1                 --ifAdminStatus
 *        ---2                 --ifOperStatus
 *       4                    authenticationFailure
 *         ---0                --community from the most recently received  
 *							  	message resulting in authFail trap.
 *       5                    egpNeighborLoss
 *         ---0                --neighbors id
 *       6                    enterpriseSpecific
 * 
 * generic traps receive special treatment. 
 * 
 * ENTERPRISE.0.n will be stripped of last 2 elements.
 * The user of this package will therefore not see any ENTERPRISE.0.n. 
 * For generic traps, the ENTERPRISE is "1.3.6.1.6.3.1.1.5"
 * Generic traps are 0-5; the trap OID carries the generic trap
 * number plus 1. 
 * 
 *	
 * so, a trap OID of 1.3.6.1.4.1.100.1.6.3.1
 * will result in
 * an ENTERPRISE of 1.3.6.1.4.1.100.1.6.3
 * a generic trap number of 6
 * and a specific trap number of 1
 */
public class SnmpTrapEvent implements Serializable
{
    private byte[] agentAddressBytes;
    private int port;
    private byte type;
    private SnmpAuthoritativeSession session;

    private String enterpriseOID;
    private Integer genericTrapType; // extracted from V2 info; 6 if enterprise specific
    private Integer specificTrapType; // 0 if genericTrapType is generic and not specific
				    // extracted from V2 info.
    private Long timeStamp;
    private Vector varBinds;
    
    public SnmpVarBind getVarBind(int index)
    { 
	return (SnmpVarBind)varBinds.elementAt(index); 
    }
    
    public int getNumberOfVarBinds()
    { 
	return varBinds.size(); 
    }
    
    public Long getTimeStamp()
    { 
	return timeStamp; 
    }

    /**
     * Get the type of trap based on the generic and specific type
     * This is derived as follows:
     *    --- if generic trap type is enterprise type
     *    ---    the specific trap type is returned
     *    --- else
     *    ---    the generic trap type is returned.
     *
     * @return  the trap type
     */
    public Integer getTrapType() 
    {
	// A generic type of 6 marks an enterprise-specific trap, which is identified by its specific
	// type.
	if(genericTrapType.intValue() == 6)
	    return specificTrapType;
	
	return genericTrapType;
    }

    /**
     * Get the specific trap type or 0 as appropriate 
     *
     * @return  the specific trap type or 0 if the trap type was generic
     */
    public Integer getSpecificTrapType()
    {
	return specificTrapType;
    }
    
    /**
     * Get the generic trap type
     *
     * @return  the generic trap type
     */
    public Integer getGenericTrapType()
    {
	return genericTrapType;
    }

    /**
     * True if this is a generic or false if specific
     *
     * @return  generic
     */
    public boolean isGeneric()
    {
	// Generic trap types run from 0 to 5.
	return (genericTrapType.intValue() < 
		SnmpConstants.TRAP_ENTERPRISE_SPECIFIC.intValue()) && 
	    (genericTrapType.intValue() >= 0);
    }
    
    /**
     * Get the SNMP authoritative session associated with this trap
     *
     * @return  the session
     */
    public SnmpAuthoritativeSession getSession()
    {
	return session;
    }

    /**     
     * Get the sender's IP address
     *
     * @return  the IP address
     */
    public String getSendersIPAddress() 
    { 
	// The session is null when the public constructor could not create one.
	if(session == null)
	    return new String("0.0.0.0");
	
	return session.getAgentHostIPAddress(); 
    }

    /**
     * Get the agent IP address
     *
     * @return  the IP address
     */
    public String getAgentIPAddress()
    {
	return StringUtils.generateDotSeperatedString(agentAddressBytes);
    }

    /**
     * Get the agent address
     *
     * @return  the address
     */
    public InetAddress getAgentAddress()
    {
	InetAddress agentAddress = null;

	try {
	    agentAddress = InetAddress.getByName(StringUtils.generateDotSeperatedString(agentAddressBytes));
	}
	catch (UnknownHostException e) {
	    // The address is not kept when it can't be built from the stored bytes, and null is
	    // returned instead.
	    return null;
	}

	return agentAddress;
    }
    
    /**
     * Get the enterprise OID
     *
     * @return  the enterprise OID
     */
    public String getEnterpriseOID()
    {
	return enterpriseOID;
    }

    /**     
     * Get the port
     *
     * @return  the port
     */
    public int getPort() 
    { 
	return port; 
    }
    
    /**     
     * Get the PDU type
     *
     * @see SnmpConstants
     *
     * @return  the PDU type
     */
    public byte getType() 
    { 
	return type; 
    }
    
    /**     
     * Constructor 
     *
     * @param agentAddress the agent's address
     * @param port the port
     * @param enterpriseOID the enterprise OID
     * @param genericTrapType the generic trap type
     * @param specificTrapType the specific trap type
     * @param timeStamp the time stamp
     * @param varBinds the names and values as Vector of SnmpVarBind
     */
    public SnmpTrapEvent(InetAddress agentAddress, int port, String enterpriseOID, 
			 Integer genericTrapType, Integer specificTrapType,
			 Long timeStamp, Vector varBinds)
    {
	this.agentAddressBytes = 
	    agentAddress.getAddress();
	
	this.port = port;
	this.enterpriseOID = enterpriseOID;
	this.genericTrapType = genericTrapType;
	this.specificTrapType = specificTrapType;
	this.timeStamp = timeStamp;
	this.varBinds = varBinds;
	this.type = -92; // trap v1 PDU
	
	try {
	    // Any failure to build the session leaves it null rather than failing the event.
	    CSMSecurityInfo csmsecinfo = new CSMSecurityInfo("","");
	    session = new SnmpRemoteAuthoritativeSession(agentAddress.getHostAddress(), this.port, 0,
	       csmsecinfo );
	 }
	 catch(UnknownHostException e) {
	     	session = null;
         }
        catch(IllegalArgumentException e) {
        	session = null;
        }
        catch(SnmpSecurityException e) {
        	session = null;
        }

    }
    
    /**
     * Builds an event from a received PDU. Binding 0 must be sysUpTime.0 as TimeTicks and binding
     * 1 must be snmpTrapOID.0 as an object identifier. Only the bindings after these two are kept.
     */
    SnmpTrapEvent(SnmpRequestResponsePdu pduPacket, int port, byte addressBytes[], 
		  SnmpAuthoritativeSession session) throws SnmpUnsupportedTypeException
    {
	type = pduPacket.getPduType();
	
	// only trap v2, inform and trap v1 PDUs are accepted
	if(type != -89 &&
	   type != -90 &&
	   type != -92) 
	    throw new SnmpUnsupportedTypeException();
	
	int size = pduPacket.getVarBindCount();
	
	if(size < 2)
	    throw new SnmpUnsupportedTypeException();
	
	this.port = port;
	agentAddressBytes = addressBytes;
	this.session = session;
	
	if(pduPacket.getVarBind(0).getName().compareTo("1.3.6.1.2.1.1.3.0") == 0) {
	    if(pduPacket.getVarBind(0).getType() != 67) // TimeTicks
		throw new SnmpUnsupportedTypeException();
	    
	    // TimeTicks is unsigned 32-bit, so it is kept as the Long that was read.
	    timeStamp = (Long)pduPacket.getVarBind(0).getValue();
	}
	else 
	    throw new SnmpUnsupportedTypeException();
	
	if(pduPacket.getVarBind(1).getName().compareTo("1.3.6.1.6.3.1.1.4.1.0") == 0) {
	    if(pduPacket.getVarBind(1).getType() != 6) // OBJECT IDENTIFIER
		throw new SnmpUnsupportedTypeException();
	    
	    String enterpriseType = (String)pduPacket.getVarBind(1).getValue();
	    String enterprisePre = "1.3.6.1.6.3.1.1.5.";
	    
	    // Example: "1.3.6.1.6.3.1.1.5.3" gives generic type 2, because the OID arc is the generic
	    // number plus 1. A suffix that is not a number throws NumberFormatException.
	    if(enterpriseType.startsWith(enterprisePre)) {
		String generic1 = enterpriseType.substring(enterprisePre.length());
		genericTrapType = new Integer(generic1);
		genericTrapType = new Integer(genericTrapType.intValue() - 1);
		specificTrapType = new Integer("0");
		enterpriseOID = "1.3.6.1.6.3.1.1.5";
	    }
	    else {
		genericTrapType = new Integer("6");
		int location = enterpriseType.lastIndexOf(".0.");
		
		// This branch applies only when ".0." is followed by a single final arc. Example:
		// "1.3.6.1.4.1.100.0.7" gives specific type 7 and enterprise "1.3.6.1.4.1.100".
		if ( (location > 0) && (location+2 == enterpriseType.lastIndexOf(".")) ) 
		    specificTrapType = new Integer(enterpriseType.substring(location+3));
		else {
		    // Otherwise the last arc is the specific type. Example: "1.3.6.1.4.1.100.1.6.3.1"
		    // gives 1 and enterprise "1.3.6.1.4.1.100.1.6.3".
		    location = enterpriseType.lastIndexOf(".");
		    specificTrapType = new Integer(enterpriseType.substring(location+1));
		}

		// The location is either the ".0." or the last dot, so the enterprise keeps every arc
		// before it.
		enterpriseOID = enterpriseType.substring(0, location);
	    }
	}
	else
	    throw new SnmpUnsupportedTypeException();

	varBinds = new Vector();
	for(int i = 2; i < size; i++)
	    varBinds.addElement(pduPacket.getVarBind(i));
    }
}
