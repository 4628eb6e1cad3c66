/*
 * Polls the status and channel settings tables of a QAM receiver over SNMP and mirrors the values
 * into the inherited QAMData fields. update() reads each status column for the target's interface.
 * It then finds the settings-table row whose name column matches the current channel and reads
 * that row's settings. Every field that changes reports its own bit to setChanged, and a new
 * target marks everything changed. When a read returns null and the target reports lost
 * communication, resetAll clears every field and update stops early.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.QAMData;
import com.briberia.icontrol.asi.snmp.SNMPTarget;

import org.apache.log4j.Logger;

/**
* Data of a QAM receiver that is controlled by SNMP.
*/
class QAMSNMPData extends QAMData implements ExternalPolling.InterfaceSettings {

	private static final long serialVersionUID = -5723324980189367790L;

	static private final Logger g_Log = Logger.getLogger( QAMSNMPData.class );

	static final String S_qamStatusTable =
		".1.3.6.1.4.1.128.5.1.17.1.12.1.1.";
	static final String S_qamChannelSettingsTable =
		".1.3.6.1.4.1.128.5.1.17.1.12.2.1.";

	/**
	 * Columns of the status table, appended after S_qamStatusTable together with the interface
	 * number.
	 */
	static final int SNMP_CHANNEL_NAME = 2;
	static final int SNMP_FRONT_END_LOCK = 3;
	static final int SNMP_SIGNAL_STRENGTH = 4;
	static final int SNMP_BER = 5;
	static final int SNMP_CARD_MER = 6;
	static final int SNMP_CARD_ACTUAL_BER = 7;
	static final int SNMP_CARD_EVM = 8;
	static final int SNMP_CARD_TEF_COUNT = 9;
	static final int SNMP_CARD_SIGNAL_STRENGTH = 10;

	/**
	 * Columns of the channel settings table; reads here append the interface and the row index,
	 * while QAMSNMPControl writes to row 1.
	 */
	static final int SNMP_RX_FREQ = 4;
	static final int SNMP_SYMBOL_RATE = 5;
	static final int SNMP_TWO_LO_FREQ = 6;
	static final int SNMP_CONSTELLATION = 7;
	static final int SNMP_INVERSION = 8;
	static final int SNMP_V_CONTROL = 9;
	static final int SNMP_UNC_PACKET_MODE = 10;
	static final int SNMP_CARRIER_RECV_LOOP = 13;
	static final int SNMP_CARRIER_ACQ_RANGE = 14;
	static final int SNMP_TROUBLESHOOT = 15;

	private transient SNMPTarget m_SnmpTarget;
	/**
	 * Set true when update is called with a target object other than the last one, compared by
	 * reference.
	 */
	private boolean m_IsDirty = true;

	/**
	 * Row of the settings table holding the current channel; -1 or 0 makes update search for it
	 * again.
	 */
	private int m_ChIdx = -1;

	public QAMSNMPData() {
	}
	
	/**
	 * Frequency, symbol rate, constellation and inversion go through their change methods, so they
	 * report their bits when they differ from zero. hasChanged of -1L marks all bits, and m_ChIdx
	 * of -1 forces a fresh row search on the next update.
	 */
	private void resetAll() {
		g_Log.debug( "resetAll");
		hasChanged = -1L;
		channelName = "";
		frontEndLock = false;
		signalStrength = 0;
		ber = 0;
		cardMER = 0;
		cardActualBER = 0;
		cardEVM = 0;
		cardTefCount = 0; 
		cardSingalStrength = 0;
		changeRxFreq(0);
		changeSymbolRate(0);
		twoLoFreq = 0;
		changeConstellation(0);
		changeInversion(0);
		vControl = false;
		uncorrectablePacketMode = 0;
		carrierReceiverLoopBandwith = 0;
		carrierAcquisitionRange = 0;
		troubleShoot = false;
		m_ChIdx = -1;
	}
	
	/**
	 * Returns a two-element array: null first, then the channel name, falling back to the cached
	 * name when the read returns null. Lost communication resets all fields and returns null.
	 */
	public String[] getCurrentChannel( SNMPTarget snmpTarget ) {
		int io = snmpTarget.getIntNum();
		String val = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CHANNEL_NAME + "." + io );
		if( !snmpTarget.getCommState() ) {
			resetAll();
			return null;
		}
		return new String[] { null, val != null ? new String(val) : channelName };
	}
	
	public void update(SNMPTarget snmpTarget) {
		// A new target marks all values as changed
		m_IsDirty = m_SnmpTarget != snmpTarget;
		if( m_IsDirty )
			m_SnmpTarget = snmpTarget;

		int io = snmpTarget.getIntNum();

		// The change mask starts at all bits for a new target and at 0 otherwise, so only this
		// poll's differences are reported.
		hasChanged = m_IsDirty ? -1L : 0L;
		String retVal;

		// Get changes to channel name
		boolean v;

		// Unlike the later reads, communication state is checked here even when a value came back.
		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CHANNEL_NAME + "." + io );
		if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		String newChannelName = "";
		// A null reply keeps the current name.
		if( retVal != null && !retVal.equals( channelName )) {
			newChannelName = retVal;
		}
		else {
			newChannelName = channelName;
		}

		if( !newChannelName.equals(channelName)) {
			g_Log.debug( "Old channel=[" + channelName + "] New Channel=[" + newChannelName + "]");
			channelName = newChannelName;
			// Bits per field: 1 name, 2 lock, 4 signal strength, 8 ber, 16 cardMER, 32
			// cardActualBER, 64 cardEVM, 128 cardTefCount, 256 card signal strength, 512 rxFreq,
			// 1024 symbolRate, 2048 twoLoFreq, 4096 constellation, 8192 inversion, 16384 vControl,
			// 32768 packet mode, 65536 loop bandwidth, 131072 acquisition range, 262144
			// troubleShoot.
			setChanged(true, 1L );
			// Set index to invalid since we don't know where Channel Name stored in
			// Channel Settings table.
			m_ChIdx = -1;
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_FRONT_END_LOCK + "." + io );
		// For most columns, a null reply while communication is still up stores false or 0, so a
		// missing column counts as a change from a non-zero value.
		if( retVal != null ) {
			v = retVal.equals("1");
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			v = false;

		if( v != frontEndLock ) {
			frontEndLock = v;
			setChanged(true, 2L );
		}

		int intVal;
		retVal = snmpTarget.snmpGet( S_qamStatusTable +
				SNMP_SIGNAL_STRENGTH + "." + io );
		if( retVal != null ) {
			// A non-numeric reply throws NumberFormatException out of update; fields already read
			// in this poll keep their new values.
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != signalStrength ) {
			signalStrength = intVal;
			setChanged(true, 4L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_BER + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != ber ) {
			ber = intVal;
			setChanged(true, 8L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CARD_MER + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt( retVal );
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else {
			intVal = 0;
		}

		if( intVal != cardMER ) {
			cardMER = intVal;
			setChanged(true, 16L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CARD_ACTUAL_BER + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != cardActualBER ) {
			cardActualBER = intVal;
			setChanged(true, 32L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CARD_EVM + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != cardEVM ) {
			cardEVM = intVal;
			setChanged(true, 64L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CARD_TEF_COUNT + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != cardTefCount ) {
			cardTefCount = intVal;
			setChanged(true, 128L );
		}

		retVal = snmpTarget.snmpGet( S_qamStatusTable + SNMP_CARD_SIGNAL_STRENGTH + "." + io );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != cardSingalStrength ) {
			cardSingalStrength = intVal;
			setChanged(true, 256L );
		}

		// If we don't know the channel index to use for channel settings,
		// search the settings table for the row holding the current channel name.
		String riIo = "." + io + "." + m_ChIdx;
		// The search walks rows 1, 2, 3 and so on, reading column 3 until a row's name equals
		// channelName or a read returns null. On null, m_ChIdx stays at that row. riIo is rebuilt
		// inside the loop, so if row 2 holds the name the reads below use ".io.2". When m_ChIdx is
		// already positive, the riIo built above uses the cached row.
		if( m_ChIdx <= 0 ) {
			m_ChIdx = 1;
			while( true ) {
				riIo = "." + io + "." + m_ChIdx;			
				// Column 3 of the channel settings table holds the channel name
				retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + 3 + riIo );

				if( retVal == null || retVal.equals( channelName) ) {
					break;
				}
				++m_ChIdx;
			}
			g_Log.debug( "update Found channel name " + channelName + " at idx=" + m_ChIdx );
		}

		// A null during the search can mean lost communication, so this is checked before any
		// settings are read.
		if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_RX_FREQ + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		// These four settings go through change methods that compare and report the bit
		// themselves, which lets resetAll reuse them.
		changeRxFreq(intVal);

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_SYMBOL_RATE + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		changeSymbolRate(intVal);

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_TWO_LO_FREQ + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != twoLoFreq ) {
			twoLoFreq = intVal;
			setChanged(true, 2048L );
		}

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_CONSTELLATION + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		changeConstellation(intVal);

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_INVERSION + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		changeInversion(intVal);

		// Here and for packet mode and troubleshoot, a null reply while communication is up leaves
		// the field unchanged instead of storing a default.
		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_V_CONTROL + riIo );
		if( retVal != null ) {
			v = retVal.equals("1");
			if( v != vControl ) {
				vControl = v;
				setChanged(true, 16384L );
			}
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_UNC_PACKET_MODE + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
			if( intVal != uncorrectablePacketMode ) {
				uncorrectablePacketMode = intVal;
				setChanged(true, 32768L );
			}
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		
		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_CARRIER_RECV_LOOP + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != carrierReceiverLoopBandwith ) {
			carrierReceiverLoopBandwith = intVal;
			setChanged(true, 65536L );
		}

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_CARRIER_ACQ_RANGE + riIo );
		if( retVal != null ) {
			intVal = Integer.parseInt(retVal);
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}
		else
			intVal = 0;

		if( intVal != carrierAcquisitionRange ) {
			carrierAcquisitionRange = intVal;
			setChanged(true, 131072L );
		}

		retVal = snmpTarget.snmpGet( S_qamChannelSettingsTable + SNMP_TROUBLESHOOT + riIo );
		if( retVal != null ) {
			v = retVal.equals("1");
			if( v != troubleShoot ) {
				troubleShoot = v;
				setChanged(true, 262144L );
			}
		}
		else if( !snmpTarget.getCommState() ) {
			resetAll();
			return;
		}

	}

    /**
     * Each change method stores the new value and reports its bit only when it differs, returning
     * whether it changed.
     */
    private boolean changeRxFreq(int newVal) {
    	g_Log.debug( "changeRxFreq val=" + newVal );
    	if( newVal != rxFreq ) {
    		rxFreq = newVal;
    		setChanged(true, 512L );
    		return true;
    	}
    	return false;
    }
    private boolean changeConstellation(int newVal) {
    	if( newVal != constellation ) {
    		constellation = newVal;
    		setChanged(true, 4096L );
    		return true;
    	}
    	return false;
    }
    private boolean changeInversion( int newVal ) {
    	// Only 1 counts as inverted; any other value, including the 0 stored for a missing reply,
    	// gives false.
    	boolean b = newVal == 1;
    	if( inversion != b ) {
    		inversion = b;
    		setChanged(true, 8192L );
    		return true;
    	}
    	return false;
    }
    private boolean changeSymbolRate( int newVal ) {
    	if( newVal != symbolRate ) {
    		symbolRate = newVal;
    		setChanged(true, 1024L );
    		return true;
    	}
    	return false;
    }
    
}
