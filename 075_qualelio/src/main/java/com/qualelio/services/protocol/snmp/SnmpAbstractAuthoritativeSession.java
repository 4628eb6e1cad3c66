/*
 * Holds the addressing, SNMP version, context and security-token state of a session with an
 * authoritative SNMP engine. initialize checks the inputs and resolves the agent and local
 * addresses. It then gets the security manager from the local SNMP service, checks that both the
 * security info and the security model support the version, and asks the model for a token suited
 * to the concrete subclass. getDescriptor joins these fields into one string, which getKey and
 * matchesSession build on, so initialize must have set securityToken before either is called.
 */
package com.qualelio.services.protocol.snmp;

import com.ms.security.PermissionID;
import com.ms.security.PolicyEngine;
import com.qualelio.util.BrowserHelper;
import com.qualelio.util.StringUtils;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import netscape.security.PrivilegeManager;

abstract class SnmpAbstractAuthoritativeSession
	implements Serializable, SnmpAuthoritativeSession
{


    protected SnmpSecurityToken securityToken;
    protected SnmpSecurityInfo securityInfo;
    protected String contextEngineID;
    protected String contextName;
    
    // int snmp version used for this class
    protected int snmpVersion;

    // Port of the agent that is being connected to
    protected int agentHostPort;
    
    // the InetAddress for the agent hostname
    protected InetAddress agentAddress;
    protected String agentHostIPAddress;
    
    // the InetAddress for the localhost
    protected InetAddress localAddress;

    abstract public boolean isRemote();
    
    // Key made of the hash code (int plus ':' adds numerically) and the descriptor
    String getKey() {
        // With a hash code of 5 this yields 63 followed by the descriptor text, because ':' is
        // char 58.
        return hashCode() + ':' + getDescriptor();
    }

    private static final char separator = ':';
    
    boolean matchesSession(SnmpAbstractAuthoritativeSession otherSession) {
    	// Only the descriptor is compared, so two distinct objects with the same agent, port,
    	// version, contexts and token hash key match each other.
    	return otherSession.getDescriptor().equals(this.getDescriptor());
    }
    
    /* Addressing, version, context and security token information
     * joined by the separator.
     */
    String getDescriptor() {
        // Reads securityToken unguarded, so it throws NullPointerException if initialize has not
        // run.
        return separator + 
	    agentHostIPAddress + 
	    separator + 
	    agentHostPort + 
	    separator + 
	    snmpVersion + 
	    separator + 
	    contextEngineID + 
	    separator +
	    contextName + 
	    separator +
	    securityToken.getHashKey();
    }
    
    InetAddress getLocalAddress() {
    	return localAddress;
    }
    
    
    public SnmpSecurityToken getSnmpSecurityToken() {
        return securityToken;
    }

    public String getContextName() {
        return contextName;
    }

    public String getContextEngineID() {
        return contextEngineID;
    }

    public SnmpSecurityInfo getSnmpSecurityInfo() {
        return securityInfo;
    }

    public int getSnmpVersion() {
        return snmpVersion;
    }
    
    public int getAgentHostPort() {
        return agentHostPort;
    }

    public InetAddress getAgentAddress() {
        return agentAddress;
    }

    public String getAgentHostName() {
        // Returns the textual IP address from InetAddress, not a looked-up host name.
        return agentAddress.getHostAddress();
    }

    public String getAgentHostIPAddress() {
        return agentHostIPAddress;
    }

    protected void initialize(String szAgentFullAddress, 
                              int iAgentPort, 
                              int iSnmpVersion,
                              String szContextEngineID,
                              String szContextName,
                              SnmpSecurityInfo secInfo) 
        throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {

	
    // Browser values 1 and 2 select which privilege API is asked for network access; any other
    // value skips this step.
    if (BrowserHelper.getBrowser() == 1) {
      PrivilegeManager.enablePrivilege("UniversalConnect");
    } else if (BrowserHelper.getBrowser() == 2) {
      PolicyEngine.assertPermission(PermissionID.NETIO);
    }              
	  	
        // verify and set up the snmp version
        switch (iSnmpVersion) {
            // Only versions 0, 1 and 3 pass; 2 or any other value reaches default and throws.
            case 0:
            case 1:
            case 3:
                break;
            default:
                throw new IllegalArgumentException("iSnmpVersion (" + iSnmpVersion + ") unknown");
        }

        // Any UnknownHostException from the local or agent lookup propagates to the caller as
        // declared.
        localAddress = InetAddress.getLocalHost();

	agentAddress=InetAddress.getByName(szAgentFullAddress);
	// Stores the raw address bytes as a separator-joined string, the form used in the descriptor.
	agentHostIPAddress=StringUtils.generateDotSeperatedString(agentAddress.getAddress());

	
        // verify and set up the port
        if (iAgentPort > 0) {
            agentHostPort = iAgentPort;
        } else {
            throw new IllegalArgumentException("iAgentPort (" + iAgentPort + ") must be > 0");
        }

	
        snmpVersion = iSnmpVersion;
        
        // Obtain the security manager from the local SnmpService

        SnmpSecurityManager secman;
	
        try {
            // A SocketException while starting the service is rethrown as SnmpSecurityException.
            secman = SnmpLocalInterfaces.getService().getSecurityManager();
        } catch(SocketException e) {
            throw new SnmpSecurityException("Couldn't start service and register USM/CSM Security Models: " + e.getMessage());      
        }
        
        if (!secInfo.supportedBySnmpVersion(snmpVersion)) {
            throw new SnmpSecurityException("iSnmpVersion (" + iSnmpVersion + ") unsupported by security info");
        }
        
        // The cast requires the manager returned by the local service to be
        // SnmpSecurityManagerLocalImpl.
        SnmpSecurityModel secModel = ((SnmpSecurityManagerLocalImpl)secman).getSecurityModel( secInfo.getSecurityModelID() );
        
        if (!secModel.supportedBySnmpVersion(snmpVersion)) {
            throw new SnmpSecurityException("iSnmpVersion (" + iSnmpVersion + ") unsupported by security model");
        }
          
        // Address, port and version fields are already assigned here, so an exception from this
        // point leaves the object partly set up.
        if (szContextEngineID == null) {
            throw new IllegalArgumentException("szContextEngineID cannot be null");
        }
        if (szContextName == null) {
            throw new IllegalArgumentException("szContextName cannot be null");
        }

        contextEngineID = szContextEngineID;
        contextName = szContextName;
        securityInfo = secInfo;

		// The class is matched by exact name, so a further subclass of either concrete session
		// falls to the else branch and throws.
		if (getClass().getName().equals( "com.qualelio.services.protocol.snmp.SnmpLocalAuthoritativeSession")) {
        	securityToken = secModel.createSecurityToken((SnmpLocalAuthoritativeSession) this);
        } else if (getClass().getName().equals("com.qualelio.services.protocol.snmp.SnmpRemoteAuthoritativeSession")) {
			securityToken = secModel.createSecurityToken((SnmpRemoteAuthoritativeSession) this);
		} else {
			throw new SnmpSecurityException("Unknown SecureSession type: " + getClass());
        }
        
        // The model may return null, which is turned into an exception here.
        if (securityToken == null) {
            throw new SnmpSecurityException("Unable to create security token: " + this.getClass());
        }
    }

    protected SnmpAbstractAuthoritativeSession(String szAgentFullAddress, int iAgentPort, 
                                               int iSnmpVersion,
                                               String szContextEngineID,
                                               String szContextName,
                                               SnmpSecurityInfo secInfo) 
        throws SnmpSecurityException, IllegalArgumentException, UnknownHostException {
            // All validation and setup happen in initialize, so construction fails with the same
            // exceptions.
            initialize(szAgentFullAddress, iAgentPort, iSnmpVersion, szContextEngineID, szContextName, secInfo);
    }
    /**
     * Leaves every field unset; a subclass using this constructor must call initialize itself.
     */
    protected SnmpAbstractAuthoritativeSession() {
    }
    
}
