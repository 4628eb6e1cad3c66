/*
 * Declares a port-bound filter for incoming traps and informs, built from several sets of
 * criteria: enterprise OIDs, generic and specific trap types, agent addresses, trap sessions,
 * inform sessions and type IDs per enterprise OID. Each set has list, add and remove operations.
 * Add and remove report their outcome as a boolean, and several removals declare
 * NoSuchElementException.
 */
package com.qualelio.services.protocol.snmp;

import java.net.InetAddress;
import java.util.NoSuchElementException;

/**
 * <B>SNMP Trap Profile Interface</B><BR>
 * An SNMP trap Profile is a collection of parameters relating
 * to SNMP trap processing for a given port.  A Trap Profile
 * serves as a Filter for traps.
 */
public interface SnmpTrapProfile
{
    /**
     * Type IDs are kept for each enterprise OID, apart from the plain generic and specific type
     * sets further down.
     */
    Integer[] listTrapInformTypes(String enterpriseOID);
    void removeTrapsInforms();
    boolean removeTrapInform(String enterpriseOID) throws NoSuchElementException;
    boolean removeTrapInform(String enterpriseOID, Integer typeID) throws NoSuchElementException;
    boolean addTrapInform(String enterpriseOID, Integer typeID) throws IllegalArgumentException;
    Integer[] listSpecificTrapTypes();
    Integer[] listGenericTrapTypes();
    boolean removeSpecificTrapType(Integer type) throws NoSuchElementException;
    boolean removeGenericTrapType(Integer type) throws NoSuchElementException;
    boolean addSpecificTrapType(Integer type);
    boolean addGenericTrapType(Integer type);
    SnmpAuthoritativeSession[] listInformSessions();
    SnmpAuthoritativeSession[] listTrapSessions();
    String[] listAgentsIPAddress();
    InetAddress[] listAgentAddresses();
    /**
     * Sessions and agent addresses each have their own add and remove pair, and agents can be
     * given either as IP strings or as InetAddress objects.
     */
    boolean removeInformSession(SnmpAuthoritativeSession session) throws IllegalArgumentException, NoSuchElementException;
    boolean removeTrapSession(SnmpAuthoritativeSession session) throws IllegalArgumentException, NoSuchElementException;
    boolean removeAgentIPAddress(String agentIPAddress) throws IllegalArgumentException, NoSuchElementException;
    boolean removeAgentAddress(InetAddress agentAddress) throws NoSuchElementException;
    boolean addInformSession(SnmpAuthoritativeSession session) throws IllegalArgumentException;
    boolean addTrapSession(SnmpAuthoritativeSession session) throws IllegalArgumentException;
    boolean addAgentIPAddress(String agentIPAddress) throws IllegalArgumentException;
    boolean addAgentAddress(InetAddress agentAddress);
    String[] listEnterpriseOIDs();

    void removeEnterpriseOIDs();
    boolean removeEnterpriseOID(String enterpriseOID) throws NoSuchElementException;
    boolean addEnterpriseOID(String enterpriseOID) throws IllegalArgumentException;
    int getPort();
}
