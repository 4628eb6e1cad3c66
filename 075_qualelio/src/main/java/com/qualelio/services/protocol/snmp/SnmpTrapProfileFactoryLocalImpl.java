/*
 * Local factory: each call builds a new SnmpTrapProfileLocalImpl tied to the requested port.
 */
package com.qualelio.services.protocol.snmp;

class SnmpTrapProfileFactoryLocalImpl implements SnmpTrapProfileFactory
{    
    private static final String revision = "$Revision: 6 $";

    public SnmpTrapProfile createSnmpTrapProfile(int port)
    {
	return new SnmpTrapProfileLocalImpl(port);
    }
}
