package com.qualelio.services.protocol.snmp;

import com.qualelio.services.protocol.snmp.CSM.CSMSecurityInfo;
import com.qualelio.util.StringUtils;
import com.qualelio.util.log.SysInfo;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Holds trap filters and sessions for one port. trapInforms holds only strings from buildTrapOid.
 * trapSessions holds only SnmpRemoteAuthoritativeSession. informSessions holds only
 * SnmpLocalAuthoritativeSession of version 1 or 3. No vector is null after construction.
 */
class SnmpTrapProfileLocalImpl implements SnmpTrapProfile {
    private Vector specificTrapTypes;
    private Vector enterpriseOids;
    private Vector trapInforms;
    private Vector informSessions;
    private Vector trapSessions;

    /**
     * 162 is the standard SNMP trap port. Every session built by the agent address methods uses
     * this value.
     */
    private int trapPort = 162;

    /**
     * <pre>
     * List all recognized trap/inform types for a given snmpTrapEnterprise value
     *
     * @param snmpTrapEnterprise - trap snmpTrapEnterprise OID
     *
     * @return Integer[] containing all recognized trap types for a given enterprise
     * </pre>
     */
    public synchronized Integer[] listTrapInformTypes(String snmpTrapEnterprise) {
        // The method counts first and fills second so the array is sized exactly. Both passes must
        // apply the same match tests, or the fill overruns the array or leaves null slots. It
        // returns null, not an empty array, when nothing matches.
        int count = 0;
        int i;
        boolean hasSpecificTraps = false;
        String currentInform;

        for (i = 0; i < trapInforms.size(); i++) {
            currentInform = (String) trapInforms.elementAt(i);

            if (snmpTrapEnterprise.compareTo("1.3.6.1.6.3.1.1.5") == 0) {
                if (currentInform.startsWith(snmpTrapEnterprise)) {
                    ++count;
                }
            } else {
                int maxIndex = currentInform.lastIndexOf(".0.");
                if (maxIndex >= 0 && snmpTrapEnterprise.compareTo(new String(currentInform.substring(0, maxIndex))) == 0) {
                    ++count;
                }
            }
        }

        if (enterpriseOids.contains(snmpTrapEnterprise) &&
                specificTrapTypes.size() != 0) {
            // include all enterprise specific traps from the specificTrapTypes vector
            count += specificTrapTypes.size();
            hasSpecificTraps = true;
        }

        Integer[] trapTypes = null;
        if (count > 0) {
            trapTypes = new Integer[count];
            int currentTrapIndex = 0;

            // Registered specific types take indices 0 to size-1, and matching trap entries follow
            // them. Specific types are included only when this enterprise was added with
            // addEnterpriseOID.
            if (hasSpecificTraps) {
                currentTrapIndex = specificTrapTypes.size();
                specificTrapTypes.copyInto(trapTypes);
            }

            for (i = 0; i < trapInforms.size(); i++) {
                currentInform = (String) trapInforms.elementAt(i);

                if (snmpTrapEnterprise.compareTo("1.3.6.1.6.3.1.1.5") == 0) {
                    if (currentInform.startsWith(snmpTrapEnterprise)) {
                        // The suffix after the generic prefix is the type. For example,
                        // "1.3.6.1.6.3.1.1.5.3" gives 3.
                        String trapNumber = (currentInform.substring("1.3.6.1.6.3.1.1.5.".length()));

                        trapTypes[currentTrapIndex] = new Integer(trapNumber);
                        ++currentTrapIndex;
                    }
                } else {
                    int maxIndex = currentInform.lastIndexOf(".0.");
                    if (maxIndex >= 0 && snmpTrapEnterprise.compareTo(new String(currentInform.substring(0, maxIndex))) == 0) {
                        String triggerId = currentInform.substring(maxIndex + 3);

                        trapTypes[currentTrapIndex] = new Integer(triggerId);
                        ++currentTrapIndex;
                    }
                }
            }
        }

        return trapTypes;
    }

    /**
     * <pre>
     * Remove all traps and informs included in this SnmpProfile
     *
     * Note: This method unconditionally removes all traps & informs included in this SnmpProfile
     * </pre>
     */
    public synchronized void removeTrapsInforms() {
        // The lists are replaced rather than cleared. specificTrapTypes and all sessions are kept.
        if (trapInforms.size() != 0)
            trapInforms = new Vector();

        if (enterpriseOids.size() != 0)
            enterpriseOids = new Vector();

        return;
    }

    /**
     * <pre>
     * Remove all traps/informs for a given snmpTrapEnterprise from this profile
     *
     * @param snmpTrapEnterprise The snmpTrapEnterprise for the traps/informs to remove from the SnmpTrapProfile
     *
     * @return boolean whether SnmpTrapProfile contains no traps or informs
     *
     * @throws NoSuchElementException If no matching traps or informs are defined in the profile
     * </pre>
     */
    public synchronized boolean removeTrapInform(String snmpTrapEnterprise) throws NoSuchElementException {
        int i;
        boolean removedTrapInform = false;
        boolean profileEmpty = false;
        String currentInform;
        for (i = 0; i < trapInforms.size(); i++) {
            currentInform = (String) trapInforms.elementAt(i);

            if (snmpTrapEnterprise.compareTo("1.3.6.1.6.3.1.1.5") == 0) {
                if (currentInform.startsWith(snmpTrapEnterprise)) {
                    trapInforms.removeElementAt(i);
                    // Step back after a removal so the element shifted into slot i is also
                    // checked.
                    --i;
                    removedTrapInform = true;
                }
            } else {
                int maxIndex = currentInform.lastIndexOf(".0.");
                if (maxIndex >= 0 && snmpTrapEnterprise.compareTo(new String(currentInform.substring(0, maxIndex))) == 0) {
                    trapInforms.removeElementAt(i);
                    --i;
                    removedTrapInform = true;
                }
            }
        }

        // Emptiness starts from trapInforms alone. Only when the enterprise is also dropped from
        // enterpriseOids does the result consider both lists. specificTrapTypes and sessions never
        // count.
        if (trapInforms.size() == 0) {
            profileEmpty = true;
        }

        if (enterpriseOids.removeElement(snmpTrapEnterprise)) {
            removedTrapInform = true;
            if (enterpriseOids.size() == 0 && trapInforms.size() == 0) {
                profileEmpty = true;
            } else {
                profileEmpty = false;
            }
        }

        // This throws only when neither a trap entry nor the enterprise entry was removed.
        if (removedTrapInform == false)
            throw new NoSuchElementException();

        return profileEmpty;
    }

    /**
     * <pre>
     * Remove specific trap/inform trapType for a given snmpTrapEnterprise from this profile
     *
     * @param snmpTrapEnterprise The snmpTrapEnterprise for the trap/inform to remove from the SnmpTrapProfile
     * @param trapType The trapType for the trap/inform to remove from the SnmpTrapProfile
     *
     * @return boolean whether SnmpTrapProfile contains no traps or informs
     *
     * @throws NoSuchElementException If the trap/inform is not defined in the profile
     * </pre>
     */
    public synchronized boolean removeTrapInform(String snmpTrapEnterprise, Integer trapType)
            throws NoSuchElementException {

        // An invalid pair is reported as NoSuchElementException, the same as a valid pair that is
        // absent. The method returns true only when trapInforms is empty afterwards;
        // enterpriseOids is not considered.
        try {
            String trapOid = buildTrapOid(snmpTrapEnterprise, trapType);

            if (trapInforms.removeElement(trapOid)) {
                if (trapInforms.size() == 0)
                    return true;
            } else {
                throw new NoSuchElementException();
            }
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException();
        }
        return false;
    }

    /**
     * <pre>
     * Add an snmpTrapEnterprise-trap/inform trapType pair to this profile
     *
     * @param snmpTrapEnterprise The snmpTrapEnterprise for the trap/inform to add
     * @param trapType The trapType for the trap/inform to add
     *
     * @return boolean whether snmpTrapEnterprise-trap pair added to profile
     *
     * @throws IllegalArgumentException If given incomplete snmpTrapEnterprise-trapType pair
     * </pre>
     */
    public synchronized boolean addTrapInform(String snmpTrapEnterprise, Integer trapType) throws IllegalArgumentException {
        String trapOid = buildTrapOid(snmpTrapEnterprise, trapType);
        // The duplicate check is string equality. buildTrapOid yields one string per pair, so
        // adding the same pair twice returns false.
        if (trapInforms.contains(trapOid)) {
            return false;
        } else {
            trapInforms.addElement(trapOid);
            return true;
        }
    }

    /**
     * List all recognized SnmpTrapProfile.TRAP_ENTERPRISE_SPECIFIC trapType entries
     *
     * @return Integer[] including all SnmpTrapProfile.TRAP_ENTERPRISE_SPECIFIC trap types
     */
    public synchronized Integer[] listSpecificTrapTypes() {
        // This returns null rather than an empty array when nothing is registered.
        if (specificTrapTypes.size() == 0)
            return null;

        Integer[] trapSuffixes = new Integer[specificTrapTypes.size()];
        specificTrapTypes.copyInto(trapSuffixes);

        return trapSuffixes;
    }

    /**
     * <pre>
     * Remove trapSuffix from the list of recognized SnmpTrapProfile.TRAP_ENTERPRISE_SPECIFIC trapType entries
     *
     * @param trapSuffix Trap suffix to remove from the recognized SnmpTrapProfile.TRAP_ENTERPRISE_SPECIFIC list
     *
     * @return boolean whether there are no more trapSuffixes left in the profile
     *
     * @throws NoSuchElementException If trapSuffix is not already present in the profile
     * </pre>
     */
    public synchronized boolean removeSpecificTrapType(Integer trapSuffix) throws NoSuchElementException {
        // This returns true when no specific types remain. trapInforms and enterpriseOids are not
        // considered.
        if (specificTrapTypes.removeElement(trapSuffix)) {
            if (specificTrapTypes.size() == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * Add a specific trapSuffix to this profile
     *
     * @param trapSuffix Trap suffix to add to the profile
     *
     * @return boolean whether the trap suffix was added.  If the suffix is already registered in the profile, false is returned
     */
    public synchronized boolean addSpecificTrapType(Integer trapSuffix) {
        // indexOf compares with equals, so a different Integer of the same value counts as
        // present.
        if (specificTrapTypes.indexOf(trapSuffix) == -1) {
            specificTrapTypes.addElement(trapSuffix);
            return true;
        }

        return false;
    }

    /**
     * List all recognized generic trapType entries
     *
     * @return Integer[] including all generic trap types
     */
    public Integer[] listGenericTrapTypes() {
        // If this prefix was itself added with addEnterpriseOID, the registered specific types
        // lead the array.
        return listTrapInformTypes("1.3.6.1.6.3.1.1.5");
    }

    /**
     * <pre>
     * Remove trapType from the list of recognized generic trapType entries
     *
     * @param trapType TrapType to remove from the recognized generic list
     *
     * @return boolean whether there are no more traps/informs left in the profile
     *
     * @throws NoSuchElementException If trapType is not already present in the profile
     * </pre>
     */
    public boolean removeGenericTrapType(Integer trapType) throws NoSuchElementException {
        // An out-of-range type is reported as NoSuchElementException, the same as an absent one.
        return removeTrapInform("1.3.6.1.6.3.1.1.5", trapType);
    }

    /**
     * <pre>
     * Add a generic trapType to this profile's list of recognized traps/informs
     *
     * @param trapType TrapType to add to the generic list
     *
     * @return boolean whether the trapType was added.  If the trapType is already registered in the profile, false is returned
     * </pre>
     */
    public boolean addGenericTrapType(Integer trapType) {
        // Invalid trap types are swallowed here, so an out-of-range type and an already present
        // type both return false.
        boolean addedTrapOid = false;
        try {
            addedTrapOid = addTrapInform("1.3.6.1.6.3.1.1.5", trapType);
        }
        catch (IllegalArgumentException e) {
        }

        return addedTrapOid;
    }

    /**
     * <pre>
     * Return a list of all informs sessions registered in this profile.
     *
     * @return SnmpAuthoritativeSession[] containing all informs' sessions
     * </pre>
     */
    public synchronized SnmpAuthoritativeSession[] listInformSessions() {
        // This returns null rather than an empty array when no inform session exists.
        if (informSessions.size() == 0)
            return null;

        SnmpAuthoritativeSession[] authSessions = new SnmpAuthoritativeSession[informSessions.size()];
        informSessions.copyInto(authSessions);
        return authSessions;
    }

    /**
     * List all recognized SnmpAuthoritativeSessions in this profile for incoming traps.
     *
     * @return SnmpAuthoritativeSession[] containing all SnmpAuthoritativeSession sessions
     */
    public synchronized SnmpAuthoritativeSession[] listTrapSessions() {
        // This returns null rather than an empty array when no trap session exists.
        if (trapSessions.size() == 0)
            return null;

        SnmpAuthoritativeSession[] authSessions = new SnmpAuthoritativeSession[trapSessions.size()];
        trapSessions.copyInto(authSessions);
        return authSessions;
    }

    /**
     * List all valid IP Addresses for incoming traps.
     *
     * @return String[] of IP addresses as "xxx.xxx.xxx.xxx" strings.
     */
    public synchronized String[] listAgentsIPAddress() {
        if (trapSessions.size() == 0)
            return null;

        String[] agentAddresses = new String[trapSessions.size()];

        for (int i = 0; i < trapSessions.size(); ++i) {
            // Elements are cast to SnmpRemoteAuthoritativeSession, which holds because
            // addTrapSession admits only that type. Inform sessions are not listed.
            agentAddresses[i] = StringUtils.generateDotSeperatedString(((SnmpRemoteAuthoritativeSession) trapSessions.elementAt(i)).getAgentAddress().getAddress());
        }

        return agentAddresses;
    }

    /**
     * List all valid IP Addresses for incoming traps.
     *
     * @return InetAddress[] of addresses.
     */
    public synchronized InetAddress[] listAgentAddresses() {
        if (trapSessions.size() == 0)
            return null;

        InetAddress[] agentAddresses = new InetAddress[trapSessions.size()];

        for (int i = 0; i < trapSessions.size(); ++i) {
            agentAddresses[i] = ((SnmpRemoteAuthoritativeSession) trapSessions.elementAt(i)).getAgentAddress();
        }

        return agentAddresses;
    }

    /**
     * Remove the specified informSession from the profile.
     *
     * @param authoritativeSession - an informSession to remove from the profile
     * @return boolean returns true if the profile has no remaining informSessions
     * @throws IllegalArgumentException - if the authoritativeSession is not a 'local' authoritative session
     * @throws NoSuchElementException   - if there is no SnmpLocalAuthoritativeSession matching the given session
     */
    public synchronized boolean removeInformSession(SnmpAuthoritativeSession authoritativeSession)
            throws IllegalArgumentException, NoSuchElementException {
        SnmpLocalAuthoritativeSession snmpLocalAuthoritativeSession;
        boolean removedInformSession = false;

        if (!(authoritativeSession instanceof SnmpLocalAuthoritativeSession)) {
            throw new IllegalArgumentException("cSnmpLocalAuthoritativeSession is not a 'local' authoritative session");
        } else {
            snmpLocalAuthoritativeSession = (SnmpLocalAuthoritativeSession) authoritativeSession;
        }

        // Only the first matching session is removed. The add methods refuse sessions that
        // matchesSession reports as present, so at most one match is expected.
        for (int i = 0; i < informSessions.size(); ++i) {
            if (((SnmpLocalAuthoritativeSession) informSessions.elementAt(i)).matchesSession(snmpLocalAuthoritativeSession)) {
                informSessions.removeElementAt(i);
                removedInformSession = true;
                break;
            }
        }

        if (!removedInformSession)
            throw new NoSuchElementException();

        if (informSessions.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Remove the specified Trap's remote authoritative session from the profile.
     *
     * @param authoritativeSession - an remoteAuthoritativeSession to remove from the profile
     * @return boolean returns true if the profile has no remaining trap sessions
     * @throws IllegalArgumentException - if the authoritativeSession is not a 'remote' authoritative session
     * @throws NoSuchElementException   - if the 'remote' agent is not in the profile
     */
    public synchronized boolean removeTrapSession(SnmpAuthoritativeSession authoritativeSession)
            throws IllegalArgumentException, NoSuchElementException {
        SnmpRemoteAuthoritativeSession snmpRemoteAuthoritativeSession;
        boolean removedTrapSession = false;

        if (!(authoritativeSession instanceof SnmpRemoteAuthoritativeSession)) {
            throw new IllegalArgumentException("cSnmpRemoteAuthoritativeSession is not a 'remote' authoritative session");
        } else {
            snmpRemoteAuthoritativeSession = (SnmpRemoteAuthoritativeSession) authoritativeSession;
        }

        for (int i = 0; i < trapSessions.size(); ++i) {
            if (((SnmpRemoteAuthoritativeSession) trapSessions.elementAt(i)).matchesSession(snmpRemoteAuthoritativeSession)) {
                trapSessions.removeElementAt(i);
                removedTrapSession = true;
                break;
            }
        }

        if (!removedTrapSession) {
            throw new NoSuchElementException();
        }
        if (trapSessions.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Remove a single IP address from the profile.
     *
     * @param agentAddress A "xxx.xxx.xxx.xxx" address to remove from the profile
     * @return boolean whether the profile has no remaining trap sessions
     * @throws IllegalArgumentException if the address is not a valid IP address
     * @throws NoSuchElementException   if there is no match for the trap profile
     */
    public boolean removeAgentIPAddress(String agentAddress) throws IllegalArgumentException, NoSuchElementException {
        byte[] addressBytes;
        SnmpRemoteAuthoritativeSession authSession;
        // Bad address text propagates as IllegalArgumentException. Failure to build the session
        // returns false instead of throwing.
        addressBytes = parseIpAddress(agentAddress);

        try {
            // The probe session uses version 0 and this profile's trapPort. Whether it finds a
            // stored session is decided by matchesSession.
            CSMSecurityInfo csmSecurityInfo = new CSMSecurityInfo("", "");
            authSession =
                    new SnmpRemoteAuthoritativeSession(StringUtils.generateDotSeperatedString(addressBytes),
                            trapPort,
                            0,
                            csmSecurityInfo);
        } catch (UnknownHostException e) {
            return false;
        } catch (SnmpSecurityException e) {
            return false;
        }

        return removeTrapSession(authSession);
    }

    /**
     * Remove a single IP address from the profile, specified as an InetAddress.
     *
     * @param agentAddress An InetAddress to remove from the profile
     * @return boolean whether the profile has no remaining trap sessions
     * @throws NoSuchElementException   if there is no match for the trap profile
     */
    public boolean removeAgentAddress(InetAddress agentAddress)
            throws NoSuchElementException {
        SnmpRemoteAuthoritativeSession authSession;

        try {
            // Construction errors, including IllegalArgumentException, return false here. This
            // method therefore never throws for a bad address.
            CSMSecurityInfo csmSecurityInfo = new CSMSecurityInfo("", "");
            authSession =
                    new SnmpRemoteAuthoritativeSession(StringUtils.generateDotSeperatedString(agentAddress.getAddress()),
                            trapPort,
                            0,
                            csmSecurityInfo);
        } catch (UnknownHostException e) {
            return false;
        } catch (SnmpSecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }

        return removeTrapSession(authSession);
    }

    /**
     * Add an informsSession to this profile
     *
     * @param authoritativeSession - an authoritativeSession to add to the profile
     * @return boolean - Whether the informSession was added
     * @throws IllegalArgumentException - if the session is not a 'local' authoritative session or uses an
     *                                  unsupported SNMP version
     */
    public synchronized boolean addInformSession(SnmpAuthoritativeSession authoritativeSession)
            throws IllegalArgumentException {

        SnmpLocalAuthoritativeSession snmpLocalAuthoritativeSession;
        boolean addedInformSession = false;

        if (!(authoritativeSession instanceof SnmpLocalAuthoritativeSession)) {
            throw new IllegalArgumentException("cSnmpLocalAuthoritativeSession is not a 'local' authoritative session");
        } else {
            snmpLocalAuthoritativeSession = (SnmpLocalAuthoritativeSession) authoritativeSession;
            // Inform sessions must report version 1 or 3. Any other version is rejected before the
            // duplicate check. addTrapSession makes no version check.
            if (!((snmpLocalAuthoritativeSession.getSnmpVersion() == 1) ||
                    (snmpLocalAuthoritativeSession.getSnmpVersion() == 3))) {
                throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
            }
        }

        // The flag becomes true when matchesSession finds the session already present. In that
        // case nothing is added and false is returned.
        for (int i = 0; i < informSessions.size(); ++i) {
            if (((SnmpLocalAuthoritativeSession) informSessions.elementAt(i)).matchesSession(snmpLocalAuthoritativeSession)) {
                addedInformSession = true;
                break;
            }
        }

        if (addedInformSession)
            return false;

        informSessions.addElement(snmpLocalAuthoritativeSession);
        addedInformSession = true;

        return addedInformSession;
    }

    /**
     * Add an authoritative session to this profile
     *
     * @param authoritativeSession - a remote session to add to the profile
     * @return boolean - Whether the trap session was added
     * @throws IllegalArgumentException - if the authoritativeSession is not a cSnmpRemoteAuthoritativeSession type
     */
    public synchronized boolean addTrapSession(SnmpAuthoritativeSession authoritativeSession)
            throws IllegalArgumentException {
        boolean addedTrapSession;
        SnmpRemoteAuthoritativeSession snmpAuthoritativeSession;

        if (!(authoritativeSession instanceof SnmpRemoteAuthoritativeSession)) {
            throw new IllegalArgumentException("cSnmpRemoteAuthoritativeSession is not a 'remote' authoritative session");
        }

        addedTrapSession = false;
        snmpAuthoritativeSession = (SnmpRemoteAuthoritativeSession) authoritativeSession;

        // The flag becomes true when matchesSession finds the session already present. In that
        // case nothing is added and false is returned.
        for (int i = 0; i < trapSessions.size(); ++i) {
            if (((SnmpRemoteAuthoritativeSession) trapSessions.elementAt(i)).matchesSession(snmpAuthoritativeSession)) {
                addedTrapSession = true;
                break;
            }
        }

        if (addedTrapSession) {
            return false;
        } else {
            trapSessions.addElement(snmpAuthoritativeSession);
            addedTrapSession = true;
        }

        return addedTrapSession;
    }

    /**
     * Add a single IP address to the profile.
     *
     * @param agentAddress A "xxx.xxx.xxx.xxx" address to add to the profile
     * @return boolean whether the IP address was added
     * @throws IllegalArgumentException if the address is not a valid IP address
     */
    public boolean addAgentIPAddress(String agentAddress)
            throws IllegalArgumentException {
        byte[] addressBytes;
        SnmpRemoteAuthoritativeSession authSession;

        addressBytes = parseIpAddress(agentAddress);

        try {
            // The session is built on this profile's trapPort with version 0. Bad address text has
            // already thrown in parseIpAddress.
            CSMSecurityInfo csmSecurityInfo = new CSMSecurityInfo("", "");
            authSession =
                    new SnmpRemoteAuthoritativeSession(StringUtils.generateDotSeperatedString(addressBytes),
                            trapPort,
                            0,
                            csmSecurityInfo);
        } catch (UnknownHostException e) {
            return false;
        } catch (SnmpSecurityException e) {
            return false;
        }

        return addTrapSession(authSession);
    }


    /**
     * Add a single IP address to the profile, specified as an InetAddress.
     *
     * @param agentAddress An InetAddress to add to the profile
     * @return boolean whether the IP address was added
     */
    public boolean addAgentAddress(InetAddress agentAddress) {
        SnmpRemoteAuthoritativeSession authSession;

        try {
            // Any construction error returns false, so this method never throws for a bad address.
            CSMSecurityInfo csmSecurityInfo = new CSMSecurityInfo("", "");
            authSession =
                    new SnmpRemoteAuthoritativeSession(StringUtils.generateDotSeperatedString(agentAddress.getAddress()),
                            trapPort,
                            0,
                            csmSecurityInfo);
        } catch (UnknownHostException e) {
            return false;
        } catch (SnmpSecurityException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }

        return addTrapSession(authSession);
    }

    /**
     * List all recognized snmpTrapEnterprise entries
     *
     * @return String[] including all snmpTrapEnterprise OID's
     */
    public synchronized String[] listEnterpriseOIDs() {
        // The local array shadows the field, hence the explicit this. This returns null when the
        // list is empty.
        if (enterpriseOids.size() == 0)
            return null;

        String[] enterpriseOids = new String[this.enterpriseOids.size()];
        this.enterpriseOids.copyInto(enterpriseOids);

        return enterpriseOids;
    }

    /**
     * Remove all snmpTrapEnterprise entries
     */
    public void removeEnterpriseOIDs() {
        // This also drops every trap and inform entry, not only the enterprise OIDs.
        removeTrapsInforms();
        return;
    }

    /**
     * Remove an snmpTrapEnterprise
     *
     * @param snmpTrapEnterprise OID to remove from the snmpTrapEnterprise list
     *
     * @return boolean whether the profile contains no traps or informs any more
     *
     * @throws NoSuchElementException If snmpTrapEnterprise is not present in the list.
     */
    public boolean removeEnterpriseOID(String snmpTrapEnterprise) throws NoSuchElementException {
        // This also removes every trap entry built for this enterprise. It throws only if neither
        // list held it.
        return removeTrapInform(snmpTrapEnterprise);
    }

    /**
     * Add a new snmpTrapEnterprise OID to the list
     *
     * @param snmpTrapEnterprise OID entry to add to the snmpTrapEnterprise list
     *
     * @return boolean whether the OID entry was added
     *
     * @throws IllegalArgumentException If snmpTrapEnterprise OID is not properly formatted
     */
    public synchronized boolean addEnterpriseOID(String snmpTrapEnterprise) throws IllegalArgumentException {
        // Only the numeric form is checked. Adding an OID already present returns false.
        if (isNumericOid(snmpTrapEnterprise) == true) {
            if (enterpriseOids.indexOf(snmpTrapEnterprise) == -1) {
                enterpriseOids.addElement(snmpTrapEnterprise);
                return true;
            } else {
                return false;
            }
        } else {
            throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
        }

    }

    /**
     * <pre>
     * return the port designated for trap reception
     *
     * @return int port on which agent will listen for incoming traps
     * </pre>
     */
    public int getPort() {
        return trapPort;
    }

    /**
     * <pre>
     * SNMPTrapProfile constructor with trap port parameter
     *
     * This implementation currently only supports Trap reception on the designated port.
     *
     * @param port Port for which this SNMPTrapProfile is valid
     *
     * @throws IllegalArgumentException If the port is not positive
     * </pre>
     */
    public SnmpTrapProfileLocalImpl(int port) throws IllegalArgumentException {
        // this() must run first so that the vectors exist. Only port > 0 is checked; there is no
        // upper bound.
        this();
        if (port > 0)
            trapPort = port;
        else
            throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
    }

    /**
     * Creates an empty profile for the default trap port.
     */
    public SnmpTrapProfileLocalImpl() {
        trapSessions = new Vector();
        informSessions = new Vector();
        enterpriseOids = new Vector();
        trapInforms = new Vector();
        specificTrapTypes = new Vector();
    }


    /**
     * <pre>
     * Package protected method which validates a received trapPacket against the sessions of this profile.  If
     * the packet is found to be authentic, it is parsed into a SnmpTrapEvent and checked against the
     * trap filters of the profile.
     *
     * @param trapPacket the DatagramPacket that was received by the SnmpService object
     * @param port Port at which this packet was received
     * @param suppressInformDispatch if set, received informs are not answered through the service
     * @param service the service used to answer informs
     *
     * @return SnmpTrapEvent for the packet, or null if it is invalid or does not match this profile
     * </pre>
     */
    SnmpTrapEvent parseTrapEvent(DatagramPacket trapPacket, int port, boolean suppressInformDispatch,
                                        SnmpServiceLocalImpl service) {
        // if designated port doesn't match, return null
        if (port != trapPort) {
            // The port check comes first, so a packet received on another port never reaches any
            // session.
            return null;
        }

        SnmpTrapEvent trapEvent = null;

        // When any session is defined, only packets matched to a session go on to filtering. When
        // none is defined, any packet that parses as version 0 or 1 does.
        if ((trapSessions.size() > 0) || (informSessions.size() > 0)) {
            // If the Profile has agent and/or inform sessions defined, look for valid traps and informs that match.
            boolean matched = false;
            if (trapSessions.size() > 0) {
                for (int i = 0; i < trapSessions.size(); ++i) {
                    SnmpAbstractAuthoritativeSession currSession = (SnmpRemoteAuthoritativeSession) trapSessions.elementAt(i);
                    SnmpRequestResponsePdu reqResp = null;
                    try {
                        // An exception while processing with one session skips only that
                        // session. The remaining trap sessions and the inform sessions are still
                        // tried.
                        reqResp = SnmpMessageProcessorLocator.getMessageProcessor(currSession.getSnmpVersion()).processIncomingMessage(currSession, trapPacket);
                    } catch (Exception e) {
                        SysInfo.getLog().warning(
                                "SNMP service received invalid trap/inform PDU from "
                                        + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                        + "(" + e.getMessage() + ")"
                                        + ".  Trap discarded.");
                        continue;
                    }

                    // use the datagram's source address when the PDU carries no IPv4 agent address
                    byte[] agentAddressBytes = reqResp.getAgentAddressBytes();
                    if (agentAddressBytes.length != 4)
                        agentAddressBytes = trapPacket.getAddress().getAddress();

                    // The datagram's source address is what must match the session. The agent
                    // address carried in the PDU is only passed on to the event.
                    if (addressMatches(trapPacket.getAddress().getAddress(), currSession.getAgentAddress().getAddress()) == true) {
                        try {
                            // trapEvent is set before the type test, so it can hold an event from
                            // a session whose type did not match. Only matched decides what is
                            // returned.
                            trapEvent = new SnmpTrapEvent(reqResp, port, agentAddressBytes, currSession);

                            // The accepted pairs are type -92 with version 0, and type -89 with
                            // version 1 or 3. The first session that matches wins.
                            if (((trapEvent.getType() == -92) && (currSession.getSnmpVersion() == 0)) ||
                                    ((trapEvent.getType() == -89) && ((currSession.getSnmpVersion() == 1) ||
                                            (currSession.getSnmpVersion() == 3)))) {
                                matched = true;
                                break;
                            }
                        }
                        catch (SnmpUnsupportedTypeException e) {
                            SysInfo.getLog().warning(
                                    "SNMP service received invalid trap/inform PDU from "
                                            + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                            + "(" + e.getMessage() + ")"
                                            + ".  Trap discarded.");
                            return null;
                        }
                    }
                }
            }

            // Inform sessions are searched only when no trap session matched. A packet matches
            // here only with type -90 and a session of version 1 or 3.
            if ((matched == false) && (informSessions.size() > 0)) {
                for (int j = 0; j < informSessions.size(); ++j) {
                    SnmpLocalAuthoritativeSession currSession = (SnmpLocalAuthoritativeSession) informSessions.elementAt(j);
                    SnmpRequestResponsePdu reqResp = null;
                    try {
                        reqResp = SnmpMessageProcessorLocator.getMessageProcessor(currSession.getSnmpVersion()).processIncomingMessage(currSession, trapPacket);
                    } catch (Exception e) {
                        SysInfo.getLog().warning(
                                "SNMP service received invalid trap/inform PDU from "
                                        + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                        + "(" + e.getMessage() + ")"
                                        + ".  Trap discarded.");
                        continue;
                    }

                    // use the datagram's source address when the PDU carries no IPv4 agent address
                    byte[] agentAddressBytes = reqResp.getAgentAddressBytes();
                    if (agentAddressBytes.length != 4)
                        agentAddressBytes = trapPacket.getAddress().getAddress();

                    if (addressMatches(trapPacket.getAddress().getAddress(), currSession.getAgentAddress().getAddress()) == true
                            && reqResp.getPduType() == -90
                            && ((currSession.getSnmpVersion() == 1) || (currSession.getSnmpVersion() == 3))) {
                        // The inform is answered before the event is built, so the reply is sent
                        // even if building the event then fails.
                        if (suppressInformDispatch == false)
                            dispatchInformToService(reqResp, currSession, service);

                        try {
                            trapEvent = new SnmpTrapEvent(reqResp, port, agentAddressBytes, currSession);
                        }
                        catch (SnmpUnsupportedTypeException e) {
                            SysInfo.getLog().warning(
                                    "SNMP service received invalid trap/inform PDU from "
                                            + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                            + "(" + e.getMessage() + ")"
                                            + ".  Trap discarded.");
                            return null;
                        }

                        matched = true;
                        break;
                    }
                }
            }

            if (matched == false) {
                // still parse the packet so that an inform gets answered; the event itself is dropped
                parseTrapEventForVersion(trapPacket, port, 1, suppressInformDispatch, service);

                SysInfo.getLog().info(
                        "SNMP service received trap/inform from "
                                + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                + " for which there is no matching profile.  Trap discarded.");
                return null;
            }
        } else // no sessions have been defined, so accept all traps and informs
        {
            // Version 0 is tried first, and version 1 only when that attempt returns null. Version
            // 3 is never tried on this path. The version 0 attempt cannot answer an inform, so an
            // inform is answered at most once.
            trapEvent = parseTrapEventForVersion(trapPacket, port, 0,
                    suppressInformDispatch, service);
            if (trapEvent == null) {
                trapEvent = parseTrapEventForVersion(trapPacket, port, 1,
                        suppressInformDispatch, service);
                if (trapEvent == null) {
                    SysInfo.getLog().warning(
                            "SNMP service received invalid trap/inform PDU from "
                                    + StringUtils.generateDotSeperatedString(trapPacket.getAddress().getAddress())
                                    + ".  Trap discarded.");
                    return null;
                }
            }
        }

        // verify that the trap_event meets any specific filter requirements
        // no filter = true
        if ((trapInforms.size() > 0) || (this.enterpriseOids.size() > 0) ||
                ((trapEvent.getGenericTrapType().equals(SnmpConstants.TRAP_ENTERPRISE_SPECIFIC)) &&
                        (specificTrapTypes.size() > 0))) {
            // This block is reached only when some filter is defined. An event passes if any one
            // test hits: an exact enterprise/type entry, its enterprise listed in enterpriseOids,
            // or an enterprise-specific event whose specific type is registered. For example, with
            // only specificTrapTypes = {5}, a generic event skips filtering and passes, while an
            // enterprise-specific event of type 6 is dropped.
            boolean trapFiltered = false;
            if (trapInforms.size() > 0) {
                for (int i = 0; i < trapInforms.size(); i++) {
                    String snmpTrapInformName = (String) trapInforms.elementAt(i);
                    // verify that the event triggerID is in the vector
                    String snmpTrapEnterprise = null;
                    String triggerID = null;
                    if (snmpTrapInformName.startsWith("1.3.6.1.6.3.1.1.5.")) {
                        triggerID = (snmpTrapInformName.substring("1.3.6.1.6.3.1.1.5.".length()));
                        snmpTrapEnterprise = new String("1.3.6.1.6.3.1.1.5");
                    } else {
                        int maxIndex = snmpTrapInformName.lastIndexOf(".0.");

                        // get trap OID value
                        triggerID = snmpTrapInformName.substring(maxIndex + 3);
                        // Entries come only from buildTrapOid, so the text after ".0." always
                        // parses as an integer.
                        Integer trapOid = new Integer(triggerID);

                        // get enterprise prefix from end index
                        String oidPrefix = snmpTrapInformName.substring(0, maxIndex);

                        triggerID = trapOid.toString();
                        snmpTrapEnterprise = new String(oidPrefix);
                    }

                    // Both the numeric type and the enterprise string must match. For generic
                    // entries, the event's enterprise must equal "1.3.6.1.6.3.1.1.5" exactly.
                    if ((trapEvent.getTrapType().intValue() == (new Integer(triggerID)).intValue()) &&
                            (trapEvent.getEnterpriseOID().compareTo(snmpTrapEnterprise) == 0)) {
                        trapFiltered = true;
                        break;
                    }
                }
            }

            // check if a specific snmpTrapEnterprise is defined
            if ((this.enterpriseOids.size() > 0) &&
                    (this.enterpriseOids.indexOf(trapEvent.getEnterpriseOID()) != -1)) {
                trapFiltered = true;
            }

            // accept enterprise specific traps whose specific type is registered in the profile
            if ((trapEvent.getGenericTrapType().equals(SnmpConstants.TRAP_ENTERPRISE_SPECIFIC)) &&
                    (specificTrapTypes.size() > 0)) {
                if ((specificTrapTypes.indexOf(trapEvent.getSpecificTrapType()) != -1)) {
                    trapFiltered = true;
                }
            }
            if (trapFiltered == false) {
                // trap doesn't match...
                return null;
            }
        }

        return trapEvent;
    }

    /**
     * <pre>
     * Static package protected method to parse a trap packet with a session of the given SNMP version
     *
     * @param trapPacket DatagramPacket received by the cSnmpService
     * @param port Port number at which trapPacket was received
     * @param snmpVersion the SNMP version of the trap being parsed
     * @param suppressInformDispatch whether a received inform should not be answered through the service
     * @param service the service used to answer informs
     *
     * @return the parsed SnmpTrapEvent, or null if the packet is not a trap/inform of that version
     * </pre>
     */
    static SnmpTrapEvent parseTrapEventForVersion(DatagramPacket trapPacket, int port, int snmpVersion,
                                                         boolean suppressInformDispatch, SnmpServiceLocalImpl service) {
        SnmpLocalAuthoritativeSession currSession = null;
        CSMSecurityInfo csmSecurityInfo = null;
        SnmpRequestResponsePdu reqResp = null;
        SnmpTrapEvent trapEvent = null;
        try {
            csmSecurityInfo = new CSMSecurityInfo("", "");
            // The session is built from the datagram's source host and port with the requested
            // version. Any failure here yields null rather than an exception.
            currSession = new SnmpLocalAuthoritativeSession(trapPacket.getAddress().getHostAddress(), trapPacket.getPort(),
                    snmpVersion, csmSecurityInfo);
        }
        catch (Exception e) {
            return null;
        }


        // parse trap packet and return the trap event
        try {
            reqResp = SnmpMessageProcessorLocator.getMessageProcessor(currSession.getSnmpVersion()).processIncomingMessage(currSession, trapPacket);
            // The accepted combinations are -90 or -89 with version 1 or 3, and -92 with version
            // 0. Anything else returns null without sending a reply.
            if (!((reqResp.getPduType() == -90) &&
                    ((currSession.getSnmpVersion() == 1) ||
                            (currSession.getSnmpVersion() == 3)))) {
                if (!((reqResp.getPduType() == -92) && (currSession.getSnmpVersion() == 0))) {
                    if (!((reqResp.getPduType() == -89) &&
                            ((currSession.getSnmpVersion() == 1) ||
                                    (currSession.getSnmpVersion() == 3))))
                        return null;
                }
            }
            // The agent address is passed exactly as the PDU carries it. There is no fallback to
            // the datagram source here.
            byte[] agentAddress = reqResp.getAgentAddressBytes();
            if (reqResp.getPduType() == -90) {
                // The reply goes out before SnmpTrapEvent is built. If construction then throws,
                // the inform has already been answered and null is returned.
                if (suppressInformDispatch == false)
                    dispatchInformToService(reqResp, currSession, service);
            }
            trapEvent = new SnmpTrapEvent(reqResp, port, agentAddress, currSession);
        }
        catch (Exception e) {
            return null;
        }

        return trapEvent;
    }

    /*
     * Answers a received inform request by sending a response PDU through the service.
     *
     * @param reqResp the inform received by the service
     * @param authSession the SnmpAuthoritativeSession with which reqResp was received
     * @param service the service used to send the response
     */
    private static void dispatchInformToService(SnmpRequestResponsePdu reqResp,
                                                       SnmpLocalAuthoritativeSession authSession, SnmpServiceLocalImpl service) {
        // -94 is the response PDU type
        SnmpInvoice agentInform =
                new SnmpInvoice(authSession, 0, 0, (byte) -94, reqResp.getRequestId(),
                        reqResp.getMessageId(), false);

        // copy the variable bindings of the inform into the response
        for (int i = 0; i < reqResp.getVarBindCount(); i++) {
            // The response reuses the inform's request id and message id, carries every variable
            // binding in the same order, and is sent with the inform's message context.
            agentInform.addBind(reqResp.getVarBind(i));
        }

        // send the response
        service.getLoadingDock().sendResponse(agentInform, reqResp.getMessageContext());
    }

    /**
     * <pre>
     * Private method used to ensure that enterprise and trap id values conform to the required formatting
     * when querying or setting table data.
     *
     * @param oidName the dotted OID to check
     * @return whether every dot separated part of oidName is an integer
     * </pre>
     */
    private static boolean isNumericOid(String oidName) {
        // The tokenizer drops empty parts, so leading, trailing or doubled dots are not rejected.
        // Each part must fit an int. parseInt accepts a sign, so "-1" passes, while a part above
        // 2147483647 fails.
        StringTokenizer idSt = new StringTokenizer(oidName, ".");

        while (idSt.hasMoreTokens()) {
            try {
                Integer.parseInt(idSt.nextToken());
            } catch (NumberFormatException e) {
                return false;
            }

        }

        return true;
    }

    /**
     * <pre>
     * Private method used to build a trap OID string for insertion into the trap inform vector
     *
     * @param snmpTrapEnterprise The enterprise used to generate the trap OID
     * @param trapType The trap type used to generate the trap OID
     *
     * @return String representing the trap OID
     *
     * @throws IllegalArgumentException If given incomplete snmpTrapEnterprise-trapType pair
     * </pre>
     */
    private String buildTrapOid(String snmpTrapEnterprise, Integer trapType)
            throws IllegalArgumentException {
        StringBuffer trapOid;

        if ((snmpTrapEnterprise != null) && (isNumericOid(snmpTrapEnterprise))) {
            if (snmpTrapEnterprise.compareTo("1.3.6.1.6.3.1.1.5") == 0) {
                // Generic types are accepted from one above TRAP_COLD_START through one above
                // TRAP_EGP_NEIGHBOR_LOSS, with both ends inclusive. The stored suffix is trapType
                // unchanged.
                if ((trapType.intValue() < (SnmpConstants.TRAP_COLD_START.intValue() + 1)) ||
                        (trapType.intValue() > (SnmpConstants.TRAP_EGP_NEIGHBOR_LOSS.intValue() + 1))) {
                    throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
                } else {
                    trapOid = new StringBuffer("1.3.6.1.6.3.1.1.5.");
                    trapOid.append(new Integer(trapType.intValue()));
                }
            } else {
                if (trapType.intValue() <= 0) {
                    throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
                } else {
                    trapOid = new StringBuffer(snmpTrapEnterprise);
                    // Enterprise entries are stored as "<enterprise>.0.<trapType>". For example,
                    // enterprise 1.3.6.1.4.1.9 with type 7 becomes "1.3.6.1.4.1.9.0.7". Every
                    // reader splits at the last ".0.", so this marker must stay the same in
                    // listTrapInformTypes, removeTrapInform and the filter in parseTrapEvent.
                    trapOid.append(".0."); // append .0. to signify agent specific trap type
                    trapOid.append(trapType);
                }
            }
        } else {
            throw new IllegalArgumentException(SnmpConstants.errorIDToString(117));
        }

        return new String(trapOid);
    }

    /**
     * <pre>
     * Private method used to verify that the agent address of a received trap
     * matches the expected agent address of an authoritative session.
     *
     * @param claimedSource the agent address of the received trap
     * @param actualSource the agent address of the session
     *
     * @return boolean whether every byte of claimedSource equals the matching byte of actualSource
     * </pre>
     */
    private boolean addressMatches(byte[] claimedSource, byte[] actualSource) {
        try {
            for (int i = 0; i < claimedSource.length; i++) {
                if (claimedSource[i] != actualSource[i]) {
                    return false;
                }
            }
        }
        catch (Exception e) // a shorter expected address counts as a mismatch
        {
            return false;
        }
        return true;
    }

    /**
     * <pre>
     * Private method used to parse an ip address string into a byte array
     *
     * @param ipAddress the ip address string to be parse
     *
     * @return a byte array with the bytes ordered same as received in the format param
     * @throws IllegalArgumentException Invalid IP address
     * </pre>
     */
    private byte[] parseIpAddress(String ipAddress) throws IllegalArgumentException {
        byte[] ipAddrBytes = new byte[4];
        int currentByte = 0;
        // Doubled dots give no empty token, so "10..0.0.1" is read as four parts. A non-numeric
        // part throws NumberFormatException from new Integer, which is itself an
        // IllegalArgumentException.
        StringTokenizer ipSt = new StringTokenizer(ipAddress, ".");
        Integer nextByte;
        while (ipSt.hasMoreTokens()) {
            nextByte = new Integer(ipSt.nextToken());
            if ((nextByte < 0) || (nextByte > 0x00FF)) {
                throw new IllegalArgumentException(ipAddress + "invalid IP address");
            }

            try {
                ipAddrBytes[currentByte++] = nextByte.byteValue();
            } catch (Exception e) {
                throw new IllegalArgumentException(ipAddress + "invalid IP address");
            }
        }

        // Fewer than four parts is invalid.
        if (currentByte != 4) {
            throw new IllegalArgumentException(ipAddress + "invalid IP address");
        }

        return ipAddrBytes;
    }


}
