package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.asi.mpegts.BitStreamReader;
import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.densite.interfaces.IRD3801_0089Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.LEDConfigSupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MTDensiteService_90
        extends MTDensiteCardService2
        implements IRD3801_0089Interface, GenericControlParameterListener, RGBGenericProcampListener, MillisCountTimerClient, MSBRelationInterface, MSBAdapterParent {
    /**
     * One row per alarm index 0..13, holding the card's last 0x100B reply for that index; rows
     * start as 3 zero bytes.
     */
    private byte[][] alarmBytes = new byte[14][3];

    private static HashMap mapAccessIndxAlarm;

    // alarms
    private DensiteGPISupportedAlarm logID_VidPresence;
    private DensiteGPISupportedAlarm logID_RefPresence;
    private DensiteGPISupportedAlarm logID_RefMismatch;
    private DensiteGPISupportedAlarm logID_NoRear;
    private DensiteGPISupportedAlarm logID_TSLimit;
    private DensiteGPISupportedAlarm logID_AudioPresence;
    private DensiteGPISupportedAlarm logID_MpegSynchro;
    private DensiteGPISupportedAlarm logID_TSPresence;

    private StatusLogAlarm msgDebugAlarm;

    private byte[][] statusBytes;

    private int lastOffset = -1;
    private boolean getStatusCalled;
    private volatile boolean parseAllCalled;

    private int tsInput_status = -1;

    private Object WAIT_OBJ = new Object();

    private volatile boolean mpegTablesReceived;

    private ArrayList tablesList = new ArrayList();
    private ArrayList pmtTableList = new ArrayList();

    private PATData patData;

    private BitStreamReader vctTableBitStream;

    private BitStreamReader mgtTableBitStream;

    private byte patBytes[];

    private boolean get_all_sent;
    private volatile boolean allParamsReceived;

    private volatile boolean allParamsMsgSent;
    private String[] debugMessages = new String[30];
    private int debugMessagesInsertIdx = 0;
    private boolean initDone;

    private int serviceVersion = 100;

    private int maxLenStatus;

    private volatile boolean parseTR290Called;

    Map mapPidToName = new HashMap();

    protected boolean messageReceived( MTDensiteCommand message, HashMap exMap ) {
        switch( message.upcode ) {
            case 0x0009:
                return _0009( message.message, exMap );
            case 0x0015:
                return _0015( message.message, exMap );
            case 0x0104:
                return _0104( message.message, exMap );
            case 0x0121:
                return _0121( message.message, exMap );
            case 0x1005:
                return _1005( message.message, exMap );
            case 0x100B:
                return _100B( message.message, exMap );
            case 0x100E:
                return _100E( message.message, exMap );
            case 0x1011:
                return _1011( message.message, exMap );
            case 0x1015:
                return _1015( message.message, exMap );
            case 0x1136:
                return _1136( message.message, exMap );
            case 0x113C:
                return _113C( message.message, exMap );
            case 0x113E:
                return _113E( message.message, exMap );
            case 0x1150:
                return _1150( message.message, exMap );
            case 0x1151:
                // With TR290 parsing off, 0x1151 is not dropped: the break below hands it to
                // _1153.
                if( parseTR290Called ) {
                    return _1151( message.message, exMap );
                }
                break;
            case 0x1153:
                break;
            case 0x1156:
                return _1156( message.message, exMap );
            case 0x1158:
                return _1158( message.message, exMap );
            case 0x1160:
                return _1160( message.message, exMap );
            case 0x1161:
                return _1161( message.message, exMap );
            // Unknown opcodes are reported as not handled.
            default:
                return false;
        }
        // 0x1153 and 0x1151 while TR290 parsing is off
        return _1153( message.message, exMap );
    }


    /**
     * command receiver
     * <p/>
     * alarm configuration of one alarm index
     *
     * @param data
     * @param exMap
     * @return
     */
    private boolean _100B( byte[] data, HashMap exMap ) {
        // data[0] is a signed byte, so the lower bound matters; 0..13 matches the 14 rows of
        // alarmBytes. Indexes without a mapped alarm are still stored for setLedLevel and still
        // return true.
        if( data[0] >= 0 && data[0] <= 13 ) {
            alarmBytes[data[0]] = data;
            // The list is cleared on every reply, so commands built before allDataReady are never
            // sent to the proxy.
            alarmCommandList.clear();
            int val = checkRange( data[1], 0, 2 );

            DensiteGPISupportedAlarm alarm = null;
            switch( data[0] ) {
                case 2:
                    alarm = logID_TSPresence;
                    break;
                case 3:
                    alarm = logID_VidPresence;
                    break;
                case 4:
                    alarm = logID_AudioPresence;
                    break;
                case 5:
                    alarm = logID_RefPresence;
                    break;
                case 6:
                    alarm = logID_RefMismatch;
                    break;
                case 8:
                    alarm = logID_MpegSynchro;
                    break;
                case 13:
                    alarm = logID_TSLimit;
                    break;
                default:
                    break;
            }
            if( ( alarm != null ) ) {
                checkAlarmConfig( alarm, val, alarmCommandList );
            }
            if( ( allDataReady ) && ( alarmCommandList.size() > 0 ) ) {
                synchronized( ServiceStateTable ) {
                    ServiceAlarmHandler.addServiceAlarmCommandToMap( alarmCommandList, ServiceStateTable );
                }
                notifyProxyListeners();
                ServiceStateTable.clear();
            }
            return true;
        }
        return false;
    }

    public void changeAlarmLEDLevel( LEDConfigSupportedAlarm alarm, byte level ) {
        level = MTDensiteService.getCardValFromGSMAlamLevel( level );

        setLedLevel( alarm, level );
    }

    public void changeAlarmLEDEnabled( LEDConfigSupportedAlarm alarm, boolean enabled ) {
        byte level;
        if( !enabled ) {
            // Disabling sends 0 directly; enabling converts the alarm's current LED level again.
            level = 0; // OFF
        }
        else {
            level = MTDensiteService.getCardValFromGSMAlamLevel( alarm.getLEDLevel() );
        }
        setLedLevel( alarm, level );
    }

    private void setLedLevel( LEDConfigSupportedAlarm alarm, byte level ) {
        Integer index = (Integer) mapAccessIndxAlarm.get( alarm.getKey() );
        // Alarms whose key is not in mapAccessIndxAlarm send no command.
        if( index != null ) {
            byte[] msg = new byte[5];
            msg[0] = (byte) 0x10;
            msg[1] = (byte) 0x0c;

            // Bytes 0..2 of the stored 0x100B reply are copied to msg[2..4] and msg[3] is then
            // replaced by the new level, so the card gets back its own index and trailing byte
            // with only the level changed. The stored row must hold at least 3 bytes, or arraycopy
            // throws.
            System.arraycopy( alarmBytes[index.intValue()], 0, msg, 2, 3 );
            msg[3] = level;

            setCommand( 0x100C, msg, alarm.getKey(), false );
        }
    }

    /**
     * @param opc sent opcode
     * @return opcode of the reply, -1 if none
     */
    protected int getReceptionOpcode( int opc ) {
        switch( opc ) {
            case 0x0008:
                return 0x0009;
            case 0x0103:
                return 0x0104;
            case 0x1004:
                return 0x1005;
            case 0x100A:
                return 0x100B;
            case 0x100D:
                return 0x100E;
            // Every reply opcode is the sent opcode plus one, except 0x1159, whose reply is
            // 0x1160.
            case 0x1159:
                return 0x1160;

        }
        // Any other sent opcode, including 0x100C, 0x113F and the TS requests, has no reply
        // opcode.
        return -1;
    }

    private boolean _0009( byte[] data, Map exMap ) {
        final int val = data[0];
        // Bits 3-4 give the LED value; bits 0-1 both set raise NoRear. E.g. 0x1B gives LED value 3
        // and NoRear 1. Sign extension of the byte does not reach these bits.
        checkLedAlarm( cardLedAlarm, getLedNativeValue( ( val >> 3 ) & 0x03 ), exMap );
        dispatchAlarm( logID_NoRear, ( ( val & 0x03 ) == 0x03 ) ? 1 : 0 );
        return true;
    }

    private boolean _113E( byte[] data, Map exMap ) {
        if( data.length > 1 ) {
            // The first byte is the severity character and the rest is the text; replies of one
            // byte or less are refused.
            String msg = new String( data, 1, data.length - 1 );
            msg = new StringBuffer( "" ).append( getSeverity( data[0] ) ).append( ":" ).append( msg ).toString();

            String mmsg = new StringBuffer( "" ).append( ( new Date( System.currentTimeMillis() ) ) ).append( " - " ).append( msg ).toString();
            exMap.put( "dMSG_DEBUG", new MTParameter( mmsg, 1, true, 1 ) );

            // Ring of 30 entries: the slot after the newest is always nulled, so at most 29
            // messages are held and the null marks where the oldest begins.
            debugMessages[debugMessagesInsertIdx] = mmsg;
            debugMessagesInsertIdx++;
            debugMessagesInsertIdx %= debugMessages.length;
            debugMessages[debugMessagesInsertIdx] = null;

            dispatchAlarm( msgDebugAlarm, msg );
            return true;
        }
        return false;
    }

    private void clearDebugMsgs() {
        for( int i = 0; i < debugMessages.length; i++ ) {
            debugMessages[i] = null;
        }
        debugMessagesInsertIdx = 0;
    }

    private static String getSeverity( int s ) {
        // Any character other than 'C' or 'W' maps to SEVERITY[2].
        if( s == 'C' ) {
            return SEVERITY[0];
        }
        if( s == 'W' ) {
            return SEVERITY[1];
        }
        return SEVERITY[2];
    }

    // MPEG TABLES
    private boolean _113C( byte[] data, Map exMap ) {
        if( data.length == 0 ) {
            return false;
        }
        int PID = data[0] & 0xFF;

        if( PID == 0 ) {
            // A PAT toggles get_all_sent: the first one resets all collected tables, schedules
            // timer 1 for 10 s and requests every table, returning false. The next PAT clears the
            // flag and is kept, so the PAT after that starts a new refresh.
            patBytes = data;
            if( !get_all_sent ) {
                sendTSResetToProxy();
                get_all_sent = true;
                pmtTableList.clear();
                tablesList.clear();
                vctTableBitStream = null;
                mgtTableBitStream = null;
                mapPidToName.clear();
                // timeout in 10 sec
                MillisCountTimer.startCount( this, 1, 10000 );

                byte msg[] = new byte[2];
                msg[0] = 0x11;
                msg[1] = (byte) 0x3F; // all tables
                setCommand( 0x113F, msg, "GET_ALL_TABLES", true );
                return false;
            }
            else {
                get_all_sent = false;
            }
        }
        else if( PID == 0x0002 ) {
            // At most one PMT per id is kept: an earlier PMT with the same id is removed before
            // the new one is added. Every stored PMT is re-parsed to compare ids.
            PMTData pmtData = new PMTData( new BitStreamReader( data ) );
            int id = pmtData.id;
            Iterator it = pmtTableList.iterator();
            while( it.hasNext() ) {
                byte[] bx = (byte[]) it.next();
                pmtData = new PMTData( new BitStreamReader( bx ) );
                if( pmtData.id == id ) {
                    it.remove();
                    break;
                }
            }
            pmtTableList.add( data );
            constructServiceContents( exMap );
        }
        else if( PID == 0x00c8 ) {
            vctTableBitStream = new BitStreamReader( data );
            constructServiceContents( exMap );
        }
        else if( PID == 0x00c7 ) {
            // The MGT replaces the previous one but, unlike the PMT and VCT, does not rebuild the
            // service contents.
            mgtTableBitStream = new BitStreamReader( data );
        }
        else {
            Iterator it = tablesList.iterator();
            while( it.hasNext() ) {
                byte[] xx = (byte[]) it.next();
                int xxx = xx[0] & 0xFF;
                if( xxx == 0 ) {
                    it.remove();
                    break;
                }
            }
            tablesList.add( data );
        }

        // Until timeout(0) sets mpegTablesReceived, tables are only collected and timer 0 is
        // scheduled for 5 s; the table array is published only after that.
        if( !mpegTablesReceived ) {
            // timeout in 5 sec
            MillisCountTimer.startCount( this, 0, 5000 );

            return false;
        }
        else {
            buildTStables( exMap );
        }
        return true;
    }

    private void sendTSResetToProxy() {
        if( allDataReady ) {
            synchronized( ServiceStateTable ) {
                ServiceStateTable.put( "dResetTS", ServiceConstants.IntegerParams[0] );

                notifyProxyListeners();
                ServiceStateTable.clear();
            }
        }
    }

    private void buildTStables( Map exMap ) {
        // -1 means no TS input status has been parsed yet; nothing is published.
        if( tsInput_status == -1 ) {
            return;
        }
        // Any input status other than 2 publishes an empty table array and null stats, and resets
        // mpegTablesReceived so tables must be gathered again.
        if( tsInput_status != 2 ) {
            exMap.put( "0:MPEG:Tables", new BitStreamReader[0] );
            exMap.put( "0:tsStats", null );
            tablesList.clear();
            pmtTableList.clear();
            mpegTablesReceived = false;
            return;
        }
        // Array layout: PAT at 0, then PMTs, other tables, VCT, MGT. With 3 PMTs, 2 other tables,
        // a VCT and no MGT, len is 1 + 3 + 2 + 1 = 7. patBytes must already hold a PID 0 table.
        int len = 1 + tablesList.size() + pmtTableList.size();

        if( vctTableBitStream != null ) {
            len++;
        }
        if( mgtTableBitStream != null ) {
            len++;
        }

        BitStreamReader[] bs = new BitStreamReader[len];

        bs[0] = new BitStreamReader( patBytes );
        patData = new PATData( bs[0] );

        int idx = 1;
        for( int i = 0; i < pmtTableList.size(); i++ ) {
            bs[idx++] = new BitStreamReader( (byte[]) pmtTableList.get( i ) );
        }
        for( int i = 0; i < tablesList.size(); i++ ) {
            bs[idx++] = new BitStreamReader( (byte[]) tablesList.get( i ) );
        }
        if( vctTableBitStream != null ) {
            bs[idx++] = vctTableBitStream;
        }
        if( mgtTableBitStream != null ) {
            bs[idx++] = mgtTableBitStream;
        }
        exMap.put( "0:MPEG:Tables", bs );

        constructServiceContents( exMap );
    }

    /**
     * timer callback: 0 = wait for params/tables, 1 = TR290 and TS stats requests, 2 = alarm expiration
     */
    public void timeout( int idx ) {
        if( idx == 0 ) {
            boolean not = false;
            // The parameter wait takes priority: one timeout releases either the parameter wait or
            // the table wait, never both.
            if( allParamsMsgSent && !allParamsReceived ) {
                allParamsReceived = true;
                not = true;
            }
            else {
                if( !mpegTablesReceived ) {
                    mpegTablesReceived = true;
                    not = true;
                    if( initDone ) {
                        synchronized( ServiceStateTable ) {
                            buildTStables( ServiceStateTable );
                        }
                        notifyProxy();
                    }
                }
            }

            // Wakes one thread blocked on WAIT_OBJ, only when a flag actually changed.
            if( not ) {
                synchronized( WAIT_OBJ ) {
                    try {
                        WAIT_OBJ.notify();
                    }
                    catch( Exception ex ) {
                        log.error( "timeout", ex );
                    }
                }
            }
        }
        else if( idx == 1 ) {
            // Fired 10 s after the all-tables request: asks for TR290 status and TS stats, then
            // sends a reset.
            setCommand( 0x1152, new byte[]{0x11, 0x52}, "vTS_TR290_UNREF_STATUS", true );
            setCommand( 0x1155, new byte[]{0x11, 0x55}, "tsStats", true );
            setCommand( 0x1146, new byte[]{0x11, 0x46}, "TR290_UNREF_RESET", true ); // reset

            processTS_GET_Msgs( null );

        }
        else if( idx == 2 ) {
            synchronized( ServiceStateTable ) {
                MTDensiteService_90.this.checkAlarmExpiration( System.currentTimeMillis(), ServiceStateTable );
                notifyProxy();
            }
        }
    }

    /**
     * command receiver
     * <p/>
     * serial number
     *
     * @param data
     * @param exMap
     * @return
     */
    private boolean _0104( byte[] data, Map exMap ) {
        String[] x = DensiteByteParser.parseSerialNumber( data );
        if( x != null ) {
            // Formatted as x[0]x[1]-x[2]x[3]; a null parse result leaves the map untouched and
            // returns false.
            exMap.put( "serialNumber",
                       new MTParameter( new StringBuffer( "" ).append( x[0] ).append( x[1] ).append( "-" ).append
                           ( x[2] ).append( x[3] ).toString(), 1, true, 1 ) );
            return true;
        }
        return false;
    }

    /**
     * command receiver
     * return status MSG
     *
     * @param data
     * @param exMap
     * @return
     */

    private boolean _1015( byte[] data, Map exMap ) {
        // Offset is big-endian from the first two bytes, e.g. 0x01,0x02 gives 258; statusBytes
        // needs maxLenStatus + 1 slots. Offsets outside 0..maxLenStatus are dropped, but the reply
        // still counts as handled.
        int offset = ( ( data[0] & 0xFF ) << 8 ) | ( data[1] & 0xFF );
        if( offset >= 0 && offset <= maxLenStatus ) {
            statusBytes[offset] = data;
            // After the first full parse, each new block is parsed on its own.
            if( parseAllCalled ) {
                parseStatus( offset, exMap );
            }
            else if( ( getStatusCalled ) && ( ( lastOffset + 1 ) == offset ) ) {
                lastOffset = offset;
                if( offset == maxLenStatus ) {
                    parseAllStatus( exMap );
                    parseAllCalled = true;
                }
            }
        }
        return true;
    }

    private void parseAllStatus( Map exMap ) {
        parse_INPUT_STATUS( exMap );
        parse_OUTPUT_STATUS( exMap );
        parse_REF_STATUS( exMap );
        parse_REF_Selected( exMap );
        parse_TS_INPUT_STATUS( exMap );
        parse_REAR_TYPE( exMap );
        parse_VID_ASPECT_RATIO_INPUT( exMap );
        parse_VID_SELECT_TYPE_INPUT_STATUS( exMap );
        parse_AUD_SELECT_TYPE_INPUT_STATUS( exMap );
        parse_VID_SYNC_STATUS( exMap );
        parse_AUD_SYNC_STATUS( exMap );
        parse_TS_CHANNEL_COUNT( exMap );
        parse_TUNER_INPUT_STRENGTH( exMap );
        parse_TS_SELECTED_MPEG_PROGRAM( exMap );
        parse_TS_SELECTED_VID_PID( exMap );
        parse_TS_SELECTED_AUD_PID( exMap );
        parse_REF_MISMATCH( exMap );
        parse_BOARD_REV( exMap );
        parse_TS_INPUT_TYPE( exMap );
        parse_SELECTED_VID_STREAM_ENCRYPTION( exMap );
        parse_TS_LIMIT_ERR_STATUS( exMap );
        parse_SELECTED_AUD_TYPE( exMap );
        parse_ETH_PORT_STATUS( exMap );
        parse_PCR_CLOCK_RCVRY_PROBLEM( exMap );
        parse_INPUT_STATUSES( exMap );
        parse_CC_PRESENCE( exMap );
        parse_CARD_MODEL( exMap );
        parse_CARD_IP_Status( exMap );
        parse_CARD_IP_Mask_Status( exMap );
        parse_CARD_IP_Gateway_Status( exMap );

        // With the default serviceVersion of 100 only the base set is parsed; the fields below
        // need 200 or more.
        if( serviceVersion >= 200 ) {

            parse_VIDEO_MPEG_TYPE( exMap );
            parse_PSIP_PRESENCE_VALIDITY( exMap );
            parse_AFD_IN_STATUS( exMap );
            parse_AFD_OUT_STATUS( exMap );

            parse_SEC_AUD_TYPE( exMap );
            parse_SEC_AUD_STATUS( exMap );
            parse_SEC_AUD_PID( exMap );
            parse_SEC_AUD_AC3_SERVICE( exMap );
            parse_SEC_AUD_AC3_SRC_CH( exMap );
            parse_SEC_AUD_AC3_LFE_PRES( exMap );
            parse_SEC_AUD_AC3_SAMPL_RATE( exMap );
            parse_SEC_AUD_AC3_BIT_RATE( exMap );
            parse_ADVISORY_VCHIP( exMap );

            parse_TR101_290_WARNING( exMap );
            parse_TR101_290_ERROR( exMap );
            parse_TUNER_CURRENT_MODULATION( exMap );
            parse_TUNER_SELECTED_FREQ( exMap );
            parse_TUNER_CH_LOCK_STATE( exMap );
            parse_TUNER_TYPE_INSTALLED( exMap );
            parse_CARD_LABEL( exMap );

            parse_VCT_CHANNEL_NAME( exMap );
            parse_VCT_CHANNEL_MAJOR_NUM( exMap );
            parse_VCT_CHANNEL_MINOR_NUM( exMap );
            parse_VCT_MODULATION_MODE( exMap );
            parse_VCT_SERVICE_TYPE( exMap );
            parse_PSIP_TSID( exMap );
            parse_PSIP_STT( exMap );

            parse_DECODED_PROG_NAME( exMap );
            parse_CH_ETT( exMap );

            parse_TUNER_BIT_ERROR_RATE( exMap );
            parse_TUNER_RF_IN_SNR( exMap );
            parse_TUNER_RF_CH_NAME( exMap );

        }

    }

}
