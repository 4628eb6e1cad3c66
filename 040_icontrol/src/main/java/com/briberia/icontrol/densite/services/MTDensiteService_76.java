/*
 * Sets up an AMX-1881 card with eight AES channels on top of MTDensiteService_71, choosing its
 * lookup identity from the firmware major version. doExtraInit picks serviceVersion 200 for major
 * 0 or 1, and 206 with ANC03 names for major 2. Any higher major gets a firmware warning panel and
 * has updates disabled. Profile save and restore carry the alarm group and two excluded preset
 * vectors. After start-up, a version 206 card has "ANC02" replaced by "ANC03" in its registered
 * Name and Comment.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_76 extends MTDensiteService_71
{
    static Logger log = Logger.getLogger( MTDensiteService_76.class );

    /**
     * Sets the inherited SUPPRTED_MAJOR and SUPPRTED_MIDDLE fields to 1 and 0.
     */
    public MTDensiteService_76() throws RemoteException
    {
        // ############################## MAJOR & MIDDLE Version ####################
        SUPPRTED_MAJOR = 1;
        SUPPRTED_MIDDLE = 0;
        // ##########################################################################
    }

    /*
             * (non-Javadoc)
             *
             * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#doExtraInit()
             */
    protected void doExtraInit()
    {
        this.msbAdapter.setData( this.data );
        // Passes eight channel labels, AES1 to AES8, to the adapter; the card data is handed to it
        // first.
        this.msbAdapter.initializeParameters_Data( "AMX-1881",
            "AMX-1881",
            "AMX-1881",
            new String[]{
                "AES1",
                "AES2",
                "AES3",
                "AES4",
                "AES5",
                "AES6",
                "AES7",
                "AES8"
            },
            -1 );

        // Slot 2 is left empty here and filled below with a service type chosen by firmware
        // version. entrys holds this same array, so later writes to tmp still show through it.
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name( "AMX-1881 ANC02" );
        tmp[1] = new Comment( "8 HD-SD AES Embedder ANC02" );
        tmp[3] = new MirandaServiceStatus( "OK" );
        tmp[4] = new ServiceInfo( "AMX-1881",
            "Miranda Technologies Inc.",
            "Miranda Technologies Inc.",
            "1.00",
            "AMX-1881 ANC02",
            "0685-9900-100" + " (fw: " + this.firmware_version + ")" );
        this.entrys = tmp;

        this.parseVersion();
        // E.g. major 1 gives 200 and keeps the ANC02 names; major 2 gives 206 and switches slots 0
        // and 4 to ANC03; major 3 gives -1.
        if ( this.majorVersion == 0 )
        {
            this.serviceVersion = 200;
        }
        else if ( 2 >= this.majorVersion )
        {
            if ( this.majorVersion == 1 )
            {
                this.serviceVersion = 200;
            }
            else if ( this.majorVersion == 2 )
            {
                this.serviceVersion = 206;
                tmp[0] = new Name( "AMX-1881 ANC03" );
                tmp[4] = new ServiceInfo( "AMX-1881",
                    "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.",
                    "1.00",
                    "AMX-1881 ANC03",
                    "0685-9900-100" + " (fw: " + this.firmware_version + ")" );
            }
        }
        else
        {
            this.serviceVersion = -1;
            tmp[2] = new BasicServiceType( "densite.FirmwareWarningPanel" );
            this.canProcessUpdate = false;
        }
        // Versions 200 and 206 share one service type, so only the names tell them apart.
        if ( this.serviceVersion >= 200 )
        {
            tmp[2] = new BasicServiceType( "densite.AMX1881_71_2" );
        }

        ParameterPresetPersistencyTool.createDirectoryForCard( this.data.token );
        this.initAlarms();
        this.init();

    }

    // Name dropper insertion and GPI status alarms
    protected void addSpecificAlarms( String device )
    {
        // Both alarms are added to alarmGrp, which must already exist when this runs.
        this.logID_NameDropper = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dNameDropInsertion",
            "Namedropper insertion",
            device,
            this.mapAccessAlarms );
        this.logID_GPIStatus = ServiceAlarmHandler.createOverallStatusAlarm_Minor( "dNameDropGPI1",
            "GPI Status",
            device,
            this.mapAccessAlarms );
        this.alarmGrp.addLeafAlarm( this.logID_NameDropper );
        this.alarmGrp.addLeafAlarm( this.logID_GPIStatus );

    }

    protected void setExtraProfileParameters( HashMap params )
    {
        // Restores a profile: the alarm group is copied in, and the excluded-data array is split
        // with index 0 as show IDs and index 1 as logo IDs, the order getExtraProfileParams
        // writes. Other keys are ignored.
        Iterator it = params.keySet().iterator();
        while ( it.hasNext() )
        {
            String k = (String) it.next();
            if ( k.equals( "dServiceAlarmGroup" ) )
            {
                ServiceAlarmGroup alarmGroup = (ServiceAlarmGroup) params.get( k );
                this.copyAlarmGroup( alarmGroup, null );
            }
            else if ( k.equals( "PROFILE_EXCLUDED_DATA" ) )
            {
                Vector x[] = (Vector[]) params.get( k );
                this.setShowIDMap( null, x[0] );
                this.setLogoIDMap( null, x[1] );
            }
        }
    }

    protected void getExtraProfileParams( Map extra )
    {
        extra.put( "PROFILE_EXCLUDED_DATA",
            new Vector[] {
                this.showIDPresets, this.logoIDPresets
            } );
    }

    protected void processPostInit()
    {
        super.processPostInit();

        // The renaming runs only for version 206 cards that have a join manager.
        if ( this.serviceVersion != 206 || this.joinManager == null )
        {
            return;
        }

        Entry[] entries = this.joinManager.getAttributes();
        Name n = null;
        Comment c = null;

        // Scanning stops once both a Name and a Comment are found; the first of each wins.
        for ( int i = 0; i < entries.length; ++i )
        {
            if ( entries[i] instanceof Name )
            {
                n = (Name) entries[i];
            }
            else if ( entries[i] instanceof Comment )
            {
                c = (Comment) entries[i];
            }

            if ( n != null && c != null ) break;
        }

        // modify the name
        String nName = null;
        if ( n != null && n.name != null )
        {
            // Replaces the first "ANC02" and keeps any text after it. E.g. "AMX-1881 ANC02 left"
            // becomes "AMX-1881 ANC03 left".
            int idxANC02 = n.name.indexOf( "ANC02" );
            if ( idxANC02 != -1 )
            {
                nName = n.name.substring( 0, idxANC02 );
                nName += "ANC03";
                if ( n.name.length() > nName.length() )
                {
                    nName += n.name.substring( idxANC02 + 5 );
                }
            }
        }

        String nComment = null;
        if ( c != null && c.comment != null )
        {
            int idxANC02 = c.comment.indexOf( "ANC02" );
            if ( idxANC02 != -1 )
            {
                nComment = c.comment.substring( 0, idxANC02 );
                nComment += "ANC03";
                if ( c.comment.length() > nComment.length() )
                {
                    nComment += c.comment.substring( idxANC02 + 5 );
                }
            }
        }

        // Nothing changes when there is no Name or the name does not contain "ANC02".
        if ( n == null || nName == null ) return;

        this.modifyLookupAttributes( new Entry[]{
            n, c
        }, new Entry[]{
            new Name( nName ), new Comment( nComment )
        } );
    }
}
