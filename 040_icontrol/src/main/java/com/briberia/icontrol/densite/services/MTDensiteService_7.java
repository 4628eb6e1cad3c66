/*
 * Drives one SDA-1141 card over the Densite command protocol. At start-up it queries four values:
 * rear type, input status, chroma and NTSC setup. messageReceived routes each reply by its opcode
 * to a handler, which caches the decoded value, puts a parameter into the caller's change map and
 * updates alarms. processInStatus merges the cached rear type and input status into one
 * input-status value, so a reply for either one can change it. Client writes go through setParam,
 * which checks the request and sends a three-byte set command through setCommand.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.SDA1141_0007Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

/**
 * Represents the concrete implementation of the iControl service handling for
 * the Densite SDA-1141 card.
 *
 */
public class MTDensiteService_7 extends MTDensiteCardService2 implements SDA1141_0007Interface
{
    /**
     * Shared by every instance of this class; used here to log construction.
     */
    static Logger log = Logger.getLogger(MTDensiteService_7.class);

    // Alarm to represent the INPUT ERROR ( Video Standart or Signal Error, Not input error )
    private OverallStatusSupportedAlarm logID_InputError;

    /**
     * Critical alarm keyed "vYOnly". It is raised when the card reports chroma off (0) and cleared
     * when it reports 1.
     */
    private OverallStatusSupportedAlarm logID_Chroma;

    // the value of the rear type (1: DOUBLE. 2: SINGLE. 3: NONE )
    private int rearVal = -1;

    // the value of the status (0: OK. 1: Signal Error)
    private int inStatusVal = -1;

    // the value of the input type (0: 625. 1: 525)
    private int inTypeVal = -1;

    /**
     * Last chroma state reported by the card, 0 or 1, or -1 before the first reply. Inc and dec
     * requests compare against it so they skip sending a value the card already has.
     */
    private int valyOnly = -1;

    /**
     * Last NTSC setup state reported by the card, 0 or 1, or -1 until a reply arrives.
     * setNTSCSetup uses it the same way setYOnly uses valyOnly.
     */
    private int valNtscSetup = -1;

    /**
     * The alarm handler is created here, but the alarm group it manages is only handed to it in
     * processPostInit.
     */
    public MTDensiteService_7() throws RemoteException
    {
        log.info("Service SDA-1141 Started");
        // Create ServiceAlarmHandler instance.
        createServiceAlarmHandler();
    }

    /*
        * (non-Javadoc)
        *
        * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#reinit()
        */
    protected void reinit()
    {
        // Reset to -1 so the next reply for each value differs from the cache and is published
        // again.
        rearVal = -1;
        inStatusVal = -1;
        valyOnly = -1;
        valNtscSetup = -1;
        super.reinit();
    }

    /*
         * (non-Javadoc)
         *
         * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#doExtraInit()
         */
    protected void doExtraInit()
    {
        // Lookup attributes that describe this card; the ServiceInfo serial text embeds the
        // current firmware_version field.
        this.entrys = new Entry[] {
            new Name( "SDA-1141" ),
            new Comment( "Reclocked Digital Video DA With Monitoring" ),
            new BasicServiceType( "densite.SDA1141_7" ),
            new MirandaServiceStatus( "OK" ),
            new ServiceInfo( "SDA-1141",
                "Miranda Technologies Inc.",
                "Miranda Technologies Inc.",
                "1.02",
                "SDA-1141",
                "0458-9900-301" + " (fw: " + firmware_version + ")" )
        };
        // The alarms are created before init() runs, so the alarm fields and the group exist when
        // it starts.
        initAlarms( "SDA-1141" );
        init();
    }

    /*
         * (non-Javadoc)
         *
         * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#initAlarms()
         */
    protected void initAlarms( String device )
    {
        // Critical alarm keyed "vError". Its level follows inStatusVal in receiveInputStatus: 0 is
        // OK and 1 is a signal error.
        this.logID_InputError = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vError",
            LEX.GenericLogTitles[0],
            device,
            this.mapAccessAlarms );
        this.logID_Chroma = ServiceAlarmHandler.createOverallStatusAlarm_Critical( "vYOnly",
            "Chroma Off",
            device,
            this.mapAccessAlarms );
        // The group bundles both alarms and the card LED alarm, and is exposed to clients as
        // parameter "dServiceAlarmGroup".
        this.alarmGrp = new ServiceAlarmGroup( "dServiceAlarmGroup", device );
        this.alarmGrp.addLeafAlarm( this.logID_InputError );
        this.alarmGrp.addLeafAlarm( this.logID_Chroma );
        // The LED alarm is assigned to cardLedAlarm inside the call, so the same object joins the
        // group and is later checked by receiveRearType.
        this.alarmGrp.addLeafAlarm( (this.cardLedAlarm = ServiceAlarmHandler.createLedStatusAlarm( device )) );
        this.parameters.put( "dServiceAlarmGroup", this.alarmGrp );
        // Added to mapAccessAlarms by hand because, unlike the two overall-status alarms, it was
        // not given the map when it was created.
        this.mapAccessAlarms.put( this.cardLedAlarm.getKey(), this.cardLedAlarm );
    }

    /*
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#getInitializationCommands()
     */
    protected MTDensiteCommand[] getInitializationCommands()
    {
        // Each query is two bytes, 0 then the opcode, with upcode equal to the opcode and
        // commandType 10. The card answers with the opcode plus one (see getReceptionOpcode). The
        // array size must equal the number of commands filled in.
        int idx = 0;
        MTDensiteCommand[] initialCommands = new MTDensiteCommand[4];

        // Get rear type
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {
            0, 8
        };
        initialCommands[idx].upcode = 8;
        initialCommands[idx++].commandType = 10;

        // Get input status
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {
            0, 54
        };
        initialCommands[idx].upcode = 54;
        initialCommands[idx++].commandType = 10;

        // Chroma
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {
            0, 77
        };
        initialCommands[idx].upcode = 77;
        initialCommands[idx++].commandType = 10;

        // NTSC SETUP
        initialCommands[idx] = new MTDensiteCommand();
        initialCommands[idx].message = new byte[] {
            0, 74
        };
        initialCommands[idx].upcode = 74;
        initialCommands[idx++].commandType = 10;

        return initialCommands;
    }

    /*
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#getParamInfos()
     */
    protected HashMap getParamInfos()
    {
        // Display definitions for each parameter. The array index in each status or choice list is
        // the numeric value published under the same key without the _INFO suffix.
        HashMap x = new HashMap( 5 );

        MTStatusInfo stInfo = new MTStatusInfo();

        stInfo.name = "Input Status";
        MTStatus[] status = new MTStatus[4];
        // The order matches processInStatus: 0 no rear, 1 625 OK, 2 525 OK, 3 no signal.
        status[0] = new MTStatus( "No Rear", "N_RR", 3 );
        status[1] = new MTStatus( "625 OK", "625", 1 );
        status[2] = new MTStatus( "525 OK", "525", 1 );
        status[3] = new MTStatus( "No Signal", "N_SG", 3 );
        stInfo.status = status;
        x.put( "avStatusIn_INFO",
            new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Input Format";
        status = new MTStatus[2];
        // Indexes 0 and 1 match inTypeVal as published under vFormatIn.
        status[0] = new MTStatus( "625", "625", 1 );
        status[1] = new MTStatus( "525", "525", 1 );
        stInfo.status = status;
        x.put( "vFormatIn_INFO",
            new MTParameter( stInfo, 23, true, 1 ) );

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name = "LOAD";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "Load Factory", "", true );
        chInf.choices[1] = new MTChoice( "Loading...", "", true );
        x.put( "dLoadFactory_INFO",
            new MTParameter( chInf, 22, true, 2 ) );

        // Load factory
        x.put( "dLoadFactory",
            new MTParameter( new Integer( 0 ), 1, true, 2 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Rear Type";
        status = new MTStatus[3];
        // Indexes follow the dRearType value from receiveRearType: card codes 0 and 1 give 0, code
        // 2 gives 1, code 3 gives 2.
        status[0] = new MTStatus( "Double", "DBLE", 1 );
        status[1] = new MTStatus( "Single", "SNGL", 1 );
        status[2] = new MTStatus( "No Rear", "NONE", 3 );
        stInfo.status = status;
        x.put( "dRearType_INFO",
            new MTParameter( stInfo, 23, true, 1 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Video Input";
        status = new MTStatus[3];
        // The index is inStatusVal as published under vError: 0 OK, 1 no signal.
        status[0] = new MTStatus( "OK", "OK", 1 );
        status[1] = new MTStatus( "No Signal", "N_SG", 3 );
        stInfo.status = status;
        x.put( "vError_INFO",
            new MTParameter( stInfo, 23, true, 1 ) );

        chInf = new MTChoiceInfo();
        chInf.name = "Chroma Enabled";
        chInf.choices = new MTChoice[2];
        // The index is the raw chroma byte published as vYOnly: 0 OFF, 1 ON.
        chInf.choices[0] = new MTChoice( "OFF", "", true );
        chInf.choices[1] = new MTChoice( "ON", "", true );
        x.put( "vYOnly_INFO",
            new MTParameter( chInf, 22, true, 2 ) );

        // NTSC Setup (PAL-M)
        chInf = new MTChoiceInfo();
        // receiveInputStatus later switches this choice's active flag, so it can only be used
        // while the input type is 1.
        chInf.name = "NTSC Setup";
        chInf.choices = new MTChoice[2];
        chInf.choices[0] = new MTChoice( "OFF", "OFF", true );
        chInf.choices[1] = new MTChoice( "ON", "ON", true );
        x.put( "vNTSCSetup_INFO",
            new MTParameter( chInf, 22, true, 2 ) );

        stInfo = new MTStatusInfo();
        stInfo.name = "Manual Card Configuration";
        status = new MTStatus[2];
        status[0] = new MTStatus( "OFF", "OFF", 1 );
        status[1] = new MTStatus( "ON", "ON", 2 );
        stInfo.status = status;
        x.put( "dLocalConfig_INFO",
            new MTParameter( stInfo, 23, true, 1 ) );

        x.put( "dLocalConfig",
            new MTParameter( new Integer( 0 ), 1, true, 1 ) );

        return x;

    }

    /*
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#messageReceived(com.briberia.icontrol.densite.tools.MTDensiteCommand, java.util.HashMap)
     */
    protected boolean messageReceived( MTDensiteCommand message, HashMap exMap )
    {
        // Replies arrive with the query opcode plus one. Opcodes this card does not handle return
        // false.
        switch ( message.upcode )
        {
        case 9:// 09
            return receiveRearType( message, exMap );
        case 55:// 37
            return receiveInputStatus( message, exMap );
        case 78:// 4E
            return receiveChroma( message, exMap );
        case 75:// 4B
            return receiveNtscSetup( message, exMap );
        }
        return false;
    }

    /*
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#getReceptionOpcode(int)
     */
    protected int getReceptionOpcode( int opc )
    {
        // Maps each query opcode to its reply opcode, which is always one higher (e.g. 54 -> 55).
        // Any other opcode gives -1.
        switch ( opc )
        {
        case 8:// 08
            return 9;
        case 54:// 36
            return 55;
        case 77:// 4D
            return 78;
        case 74:// 4A
            return 75;
        }
        return -1;
    }

    private boolean receiveRearType( MTDensiteCommand message, HashMap exMap )
    {
        byte[] m = message.message;
        // The reply must be exactly one byte; any other length is rejected without touching state.
        if ( m.length != 1 )
        {
            return false;
        }

        // Bits 3-4 carry the card LED state and bits 0-1 the rear type. E.g. byte 0x1A gives (0x1A
        // >> 3) & 3 = 3 for the LED and 0x1A & 3 = 2 for the rear type.
        checkLedAlarm( this.cardLedAlarm, getLedNativeValue( m[0] >> 3 & 0x03 ), exMap );

        int v = m[0] & 0x03;

        if ( this.rearVal != v )
        {
            // The published value shifts card codes 1..3 down by one so they index dRearType_INFO,
            // and code 0 also maps to 0. E.g. code 3 publishes 2, which is "No Rear".
            this.rearVal = v;
            // Call the event
            exMap.put( "dRearType", new MTParameter( new Integer( this.rearVal == 0 ? 0 : this.rearVal - 1 ),
                1,
                true,
                1 ) );

            // A rear type change alters the combined input status, but only once an input-status
            // reply has set inStatusVal.
            if ( this.inStatusVal != -1 )
            {
                this.processInStatus( exMap );
            }
        }

        // Returns true for any one-byte reply, whether or not the value changed.
        return true;
    }

    boolean receiveChroma( MTDensiteCommand message, HashMap exMap )
    {
        byte[] m = message.message;
        // Accepts only a single byte holding 0 or 1.
        if ( m.length != 1 || m[0] > 1 )
        {
            return false;
        }
        valyOnly = m[0];
        exMap.put( "vYOnly", new MTParameter( new Integer( valyOnly ),
            1,
            true,
            1 ) );
        // The alarm level is inverted: chroma 0 (off) raises the alarm with 1, and chroma 1 clears
        // it with 0.
        dispatchAlarm( logID_Chroma, valyOnly == 0 ? 1 : 0 );
        return true;
    }

    boolean receiveNtscSetup( MTDensiteCommand message, HashMap exMap )
    {
        byte[] m = message.message;
        if ( m.length != 1 || m[0] > 1 )
        {
            return false;
        }
        // Stored and published on every valid reply, changed or not, unlike rear type and input
        // status.
        valNtscSetup = m[0];
        exMap.put( "vNTSCSetup", new MTParameter( new Integer( valNtscSetup ),
            1,
            true,
            1 ) );
        return true;

    }

    /**
     * Reads column 0 as the input status and column 1 as the input type. Each is published only
     * when it differs from its cache, and the combined status is recomputed only if either one
     * changed.
     */
    private boolean receiveInputStatus( MTDensiteCommand message, HashMap exMap )
    {
        boolean retStatus = false;
        byte[] m = message.message;

        // Input Status
        int v = valueOfColumn( m, 0, 1, 0 );
        if ( this.inStatusVal != v )
        {
            this.inStatusVal = v;

            // Call the event for ERROR
            exMap.put( "vError", new MTParameter( new Integer( this.inStatusVal ),
                1,
                true,
                1 ) );
            retStatus = true;
            dispatchAlarm( logID_InputError, this.inStatusVal );
        }

        // Input Type
        v = valueOfColumn( m, 1, 1, 0 );
        if ( this.inTypeVal != v )
        {
            this.inTypeVal = v;

            // Edits the shared NTSC setup info object in place so the choice is active only for
            // input type 1, then republishes it in the change map.
            MTParameter param = (MTParameter) this.parameters.get( "vNTSCSetup_INFO" );
            MTChoiceInfo choice = (MTChoiceInfo) param.getValue();
            choice.isActive = ( this.inTypeVal == 1 );
            param.setEnabled( choice.isActive );

            exMap.put( "vNTSCSetup_INFO", param );
            exMap.put( "vFormatIn", new MTParameter( new Integer( this.inTypeVal ),
                1,
                true,
                1 ) );
            retStatus = true;
        }

        if ( retStatus )
        {
            return this.processInStatus( exMap );
        }
        // Returns false when neither value changed, so an identical reply reports nothing new.
        return false;
    }

    private boolean processInStatus( HashMap exMap )
    {
        // Rear type takes priority: rear code 3 gives 0 whatever the signal is. Otherwise input
        // status 1 gives 3, and anything else gives the input type plus one, so type 0 gives 1 and
        // type 1 gives 2.
        int v = 0;
        if ( this.rearVal == 3 )
        {
            v = 0;
        }
        else if ( this.inStatusVal == 1 )
        {
            v = 3;
        }
        else
        {
            v = this.inTypeVal + 1;
        }

        exMap.put( "avStatusIn", new MTParameter( new Integer( v ),
            1,
            true,
            1 ) );

        // Tells subclasses whether the input is missing, which is true for combined status 0 or 3.
        processSignal( v == 0 || v == 3 );

        return true;
    }

    /**
     * Hook for subclasses; does nothing here.
     *
     * @param noSignal true when there is no rear or no input signal
     */
    protected void processSignal( boolean noSignal )
    {
    }

    /*
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#setParam(java.lang.Object, java.lang.String, java.lang.Object)
     */
    protected void setParam( Object paramID, String type, Object val )
    {
        // Only String keys are handled, matched ignoring case. Any other key or type is ignored
        // silently.
        if ( paramID != null && paramID instanceof String )
        {
            String key = (String) paramID;

            if ( key.equalsIgnoreCase( "dLoadFactory" ) )
            {
                loadFactory( key, type, val );
                return;
            }
            else if ( key.equalsIgnoreCase( "vYOnly" ) )
            {
                setYOnly( val, type, key );
                return;
            }
            else if ( key.equalsIgnoreCase( "vNTSCSetup" ) )
            {
                setNTSCSetup( key, type, val );

            }
        }
    }

    private void setNTSCSetup( String key, String type, Object val )
    {
        // val must be an Integer, or the cast throws. For SET it is the target and must be 0 or 1.
        // For inc and dec it is ignored: the target is 1 or 0, and nothing is sent if the cache
        // already holds it.
        int tmp = ( (Integer) val ).intValue();
        if ( type.equalsIgnoreCase( "SET" ) )
        {
            if ( tmp < 0 || tmp > 1 ) return;
        }
        else if ( type.equalsIgnoreCase( "inc" ) )
        {
            if ( valNtscSetup == 1 ) return;
            tmp = 1;
        }
        else if ( type.equalsIgnoreCase( "dec" ) )
        {
            if ( valNtscSetup == 0 ) return;
            tmp = 0;
        }
        else
        {
            return;
        }
        // The set message is 0, set opcode 76, then the new value. 76 is one above 75, the NTSC
        // setup reply opcode.
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 76;
        msg[2] = (byte) tmp;

        setCommand( 76, msg, key, false );
    }

    private void setYOnly( Object val, String type, String key )
    {
        // Same rules as setNTSCSetup: SET takes 0 or 1, inc forces 1, dec forces 0, and other
        // types do nothing.
        int tmp = ( (Integer) val ).intValue();
        if ( type.equalsIgnoreCase( "SET" ) )
        {
            if ( tmp < 0 || tmp > 1 )
            {
                return;
            }
        }
        else if ( type.equalsIgnoreCase( "inc" ) )
        {
            if ( valyOnly == 1 )
            {
                return;
            }
            tmp = 1;
        }
        else if ( type.equalsIgnoreCase( "dec" ) )
        {
            if ( valyOnly == 0 )
            {
                return;
            }
            tmp = 0;
        }
        else
        {
            return;
        }
        // The set command uses opcode 79, one above the chroma reply opcode 78, and carries the
        // new value as its third byte.
        byte[] msg = new byte[3];
        msg[0] = 0;
        msg[1] = 79;
        msg[2] = (byte) tmp;

        setCommand( 79, msg, key, false );
    }

    /**
     * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#processPostInit()
     */
    protected void processPostInit()
    {
        super.processPostInit();
        // The alarm group is registered with the handler, keyed by the card token, only after the
        // parent's post-init has run.
        initServiceAlarmHandler( this.data.token, this.alarmGrp );
    }

}
