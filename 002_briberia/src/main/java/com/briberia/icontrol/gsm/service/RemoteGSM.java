package com.briberia.icontrol.gsm.service;

import com.briberia.icontrol.gsm.common.GSMServer;
import com.sun.jini.lease.landlord.Landlord;

/**
 * The remote interface of the alarm server's service (GSMService): the GSM server calls, and the
 * landlord calls that renew and cancel the leases of alarm subscriptions. Clients reach it through
 * a GSMProxy.
 */
public interface RemoteGSM extends GSMServer, Landlord {
}
