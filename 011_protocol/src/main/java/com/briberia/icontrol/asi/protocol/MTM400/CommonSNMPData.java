/*
 * Polls an SNMP target for the interface settings of the channel now in use and copies them into
 * the inherited CommonData fields, raising a change flag for each value that differs. update first
 * calls getCurrentChannel, which reads the front-end lock and walks the card, input and
 * channel-name tables to build an OID suffix. update then finds that channel's row in the settings
 * table, caches the row index in m_ChIdx, and reads each parameter in turn. Whenever a read fails
 * and the link is down, resetAll clears every field and the poll ends.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.CommonData;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.util.Arrays;

import org.apache.log4j.Logger;

class CommonSNMPData
	extends CommonData
    implements ExternalPolling.InterfaceSettings
{
	// Construction
	public CommonSNMPData() {
	}

	// Main methods
	private void resetAll() {
	    log.debug( "resetAll" );
        // Setting hasChanged to -1, the same value update uses for a new target, reports every
        // field as changed after the reset.
        hasChanged = -1;

		frontEndLock = false;

		channelName = "";

		clearBytes( ipAddress );

		clearBytes( macAddress );

		speedSelect = 0;

		asiSmoothing = false;

		arp = false;

		protocol = 0;

		igmp = 0;

		clearBytes( multicastIP );

		vlan = false;

		vlanId = 0;

		macSel = 0;

		clearBytes( sourceMac );

		clearBytes( destMac );

		ipSel = 0;

		clearBytes( sourceIP );

		clearBytes( destIP );

		portSel = 0;

		sourcePort = 0;

		destPort = 0;
	}

	/**
	 * Fills data as fillBytes does, and flags it changed when any of its bytes differs.
	 */
	private void fillBytes( short[] data, long value, long flag ) {
		// The copy must be taken before the fill, because the fill works in place and would
		// otherwise leave no earlier contents to compare against.
		short[] old = data.clone();
		fillBytes( data, value );
		if( !Arrays.equals( old, data ) )
			setChanged( true, flag );
	}

    /**
     * Returns {oid, channel name, input index}, where oid is "io.card.input": interface 1, card
     * "2" and input "3" give "1.2.3". Returns null after resetAll when the link is lost or a
     * needed lookup comes back empty.
     */
    public String[] getCurrentChannel( SNMPTarget snmpTarget )
	{
        int io = snmpTarget.getIntNum();	//	SNMP counting index for current interface

		String val;                     //	Short term reusable temporary

        //	Get frontEndLock
		val = snmpTarget.snmpGet( FRONT_END_LOCK + io );
        boolean b = false;
        // A missing lock reading is tolerated while the link is up and counts as unlocked; only a
        // lost link aborts here.
        if( val != null ) {
		    b = val.equals( "1" );
		}
		else
		if( !snmpTarget.getCommState() ){
		    resetAll();
            return null;
		}
		if( b != frontEndLock ) {
		    frontEndLock = b;
		    setChanged( true, CommonData.FRONT_END_LOCK );
		}

		//	Get current card: get likely card index (1..n)
		String curCard = snmpTarget.snmpGet( CURRENT_CARD + io );
		// Card, input and name are each needed to build the next OID, so a null aborts even while
		// the link is up, unlike the per-parameter reads in update.
		if( !snmpTarget.getCommState() || curCard == null ) {
		    resetAll();
            return null;
		}
        //	clunky concatenation!
		String oid = io + "." + curCard;

		//	Get current input: get likely current input index (1..n)
		String curInput = snmpTarget.snmpGet( CURRENT_INPUT + oid );
		if( !snmpTarget.getCommState() || curInput == null  ) {
		    resetAll();
            return null;
		}
		//	clunkier concatenation!
		oid += "." + curInput;

		//	Get the current channel
		val = snmpTarget.snmpGet( CURRENT_NAME + oid );
		if( !snmpTarget.getCommState() || val == null  ) {
		    resetAll();
			return null;
		}

        return new String[]{ oid, val, curInput };
	}

	public void update(SNMPTarget snmpTarget)
	{
		// Targets are compared by reference, so a different SNMPTarget object counts as a new
		// target even if it is the same device; a new target starts with every flag set, otherwise
		// flags start clear.
		m_IsDirty = m_SnmpTarget != snmpTarget;
		if( m_IsDirty )
		    m_SnmpTarget = snmpTarget;

		hasChanged = m_IsDirty ? -1 : 0;
		String[] ret = getCurrentChannel( snmpTarget );
		if( ret == null )
		    return;
		String oid = ret[0];
		String val = ret[1];
		// getCurrentChannel never returns a null name here, so this keeps channelName when it is
		// unchanged and otherwise takes the new name.
		String newChannelName = val != null &&
		                        !val.equals( channelName ) ? val : channelName;

		if( !newChannelName.equals( channelName ) ) {
		    //	Channel has changed: update local copy and invalidate channel
		    //	index.
			if( log.isDebugEnabled() )
				log.debug( "update - Old channel=[" +
						   channelName + "] New Channel=[" + newChannelName + "]" );

		    channelName = newChannelName;
		    setChanged( true, CHANNEL_NAME );
		    // The cached row belonged to the previous channel, so -1 forces the settings-table
		    // search below.
		    m_ChIdx = -1;
		}

		//	Look up channel name in cached index
	    oid += "." + m_ChIdx;
	    if( m_ChIdx <= 0 ) {
	        //	Walk down channel table looking for the current
	        //	channel name (could be a lot faster...)
	        m_ChIdx = 1;
	        // Rows are tried from 1 upwards until a name matches or a read returns null. On null,
	        // m_ChIdx and oid stay at the last row probed, and because m_ChIdx is then positive,
	        // later polls skip the search.
	        for( ; true; m_ChIdx++ ) {
	            oid = ret[0] + "." + m_ChIdx;
				val = snmpTarget.snmpGet( SETTINGS_NAME + oid );
				if( val == null ) {
				    //	Couldn't find the channel name: board did tell
				    //	us above what channel it was using so I guess we
				    //	don't really care too much.
				    break;
				}
				if( val.equals( channelName ) )
				    break;
	        }
			log.debug( "update - Found channel name " + channelName +
			           " at idx=" + m_ChIdx );
	    }

		val = snmpTarget.snmpGet( S_parameterValue + oid + IP_ADDRESS );
		if( val != null ) {
			fillBytes( ipAddress, Long.parseLong( val ), CommonData.IP_ADDRESS );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + MAC_ADDRESS );
		if( val != null ) {
			fillBytes( macAddress, Long.parseLong( val ), CommonData.MAC_ADDRESS );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + SPEED_SELECT );
		if( val != null ) {
			// The byte cast keeps only the low 8 bits, so a reading of "200" is stored and
			// compared as -56.
			if( speedSelect != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.SPEED_SELECT );
			speedSelect = ( byte )Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + ASI_SMOOTHING );
		if( val != null ) {
			if( asiSmoothing != val.equals( "1" ) )
				setChanged( true, CommonData.ASI_SMOOTHING );
			asiSmoothing = val.equals( "1" );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + ARP );
		if( val != null ) {
			if( arp != val.equals( "1" ) )
				setChanged( true, CommonData.ARP );
			arp = val.equals( "1" );
		}
		 else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + PROTOCOL );
		if( val != null ) {
			if( protocol != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.PROTOCOL );
			protocol = ( byte )Integer.parseInt( val );
		}
		 else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + IGMP );
		if( val != null ) {
			if( igmp != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.IGMP );
			igmp = ( byte )Integer.parseInt( val );
		}
		 else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + MULTICAST_IP );
		if( val != null )
			fillBytes( multicastIP, Long.parseLong( val ), CommonData.MULTICAST_IP );
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + VLAN );
		if( val != null ) {
			if( vlan != val.equals( "1" ) )
				setChanged( true, CommonData.VLAN );
			vlan = val.equals( "1" );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + VLAN_ID );
		if( val != null ) {
			// Unlike the selector fields, the VLAN id and the ports are kept as full ints with no
			// byte cast.
			if( vlanId != Integer.parseInt( val ) )
				setChanged( true, CommonData.VLAN_ID );
			vlanId = Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + MAC_SELECT );
		if( val != null ) {
			if( macSel != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.MAC_SEL );
			macSel = ( byte )Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + SOURCE_MAC );
		if( val != null )
			fillBytes( sourceMac, Long.parseLong( val ), CommonData.SOURCE_MAC );
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + DEST_MAC );
		if( val != null )
			fillBytes( destMac, Long.parseLong( val ), CommonData.DEST_MAC );
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + IP_SELECT );
		if( val != null ) {
			if( ipSel != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.IP_SEL );
			ipSel = ( byte )Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + SOURCE_IP );
		if( val != null )
			fillBytes( sourceIP, Long.parseLong( val ), CommonData.SOURCE_IP );
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + DEST_IP );
		if( val != null )
			fillBytes( destIP, Long.parseLong( val ), CommonData.DEST_IP );
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + PORT_SELECT );
		if( val != null ) {
			if( portSel != ( byte )Integer.parseInt( val ) )
				setChanged( true, CommonData.PORT_SEL );
			portSel = ( byte )Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + SOURCE_PORT );
		if( val != null ) {
			if( sourcePort != Integer.parseInt( val ) )
				setChanged( true, CommonData.SOURCE_PORT );
			sourcePort = Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}

		val = snmpTarget.snmpGet( S_parameterValue + oid + DEST_PORT );
		if( val != null ) {
			if( destPort != Integer.parseInt( val ) )
				setChanged( true, CommonData.DEST_PORT );
			destPort = Integer.parseInt( val );
		}
		else
		if( !snmpTarget.getCommState() ) {
		    resetAll();
			return;
		}
	}


	// Instance data
	private transient SNMPTarget m_SnmpTarget;

	private boolean m_IsDirty = true;

	/**
	 * Settings-table row of the current channel; a value of 0 or below means unknown and triggers
	 * a search on the next update.
	 */
	private int     m_ChIdx = -1;

	private static final long serialVersionUID = -3871647036526457925L;

    private static final Logger log = Logger.getLogger( CommonSNMPData.class );

    // OID components
	final static String S_commonInterfaceCard = ".1.3.6.1.4.1.128.5.1.17.1.13.";

	// Collapsed mibfiles
	final static String CURRENT_CARD  = S_commonInterfaceCard + "1.1.2.";
	final static String CURRENT_INPUT = S_commonInterfaceCard + "2.1.4.";
	final static String CURRENT_NAME  = S_commonInterfaceCard + "3.1.4.";
	final static String SETTINGS_NAME = S_commonInterfaceCard + "5.1.5.";
	final static String S_mifMetric = ".1.3.6.1.4.1.128.5.1.17.1.14.1.";
    final static String FRONT_END_LOCK = S_mifMetric + "2.";
	final static String S_parameterValue = S_commonInterfaceCard + "6.1.6.";
	/**
	 * Suffixes appended after the row OID to select one parameter column of the settings table.
	 */
	final static String IP_ADDRESS = ".2";
	final static String MAC_ADDRESS = ".3";
	final static String SPEED_SELECT = ".4";
	final static String ASI_SMOOTHING = ".5";
	final static String ARP = ".6";
	final static String IGMP = ".7";
	final static String MULTICAST_IP = ".8";
	final static String PROTOCOL = ".10";
	final static String VLAN = ".11";
	final static String VLAN_ID = ".12";
	final static String MAC_SELECT = ".13";
	final static String SOURCE_MAC = ".14";
	final static String DEST_MAC = ".15";
	final static String IP_SELECT = ".16";
	final static String SOURCE_IP = ".17";
	final static String DEST_IP = ".18";
	final static String PORT_SELECT = ".19";
	final static String SOURCE_PORT = ".20";
	final static String DEST_PORT = ".21";
}
