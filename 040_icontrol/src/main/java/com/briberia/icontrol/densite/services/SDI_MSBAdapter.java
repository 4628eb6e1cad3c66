/*
 * MSB adapter for SDI cards that builds SDI relation data and an SDI relation command for the card
 * slot. It converts that command to and from a persisted map of source, destination and DVB flag,
 * and pushes signal changes to the relation listener once notifications are ready. Callers must
 * run initializeParameters before the signal and command methods, because those methods cast the
 * fields it creates.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;

import java.util.HashMap;

public class SDI_MSBAdapter extends MSBAdapter {

    /**
     * The value -1 means no SDI signal has been assigned through initializeParameters_Command yet.
     */
    protected int sdiSignal = -1;
    protected boolean dvbSupported = false;


    protected SDI_MSBAdapter(MSBAdapterParent parent) {
        this(parent, false);
    }
    
    protected SDI_MSBAdapter(MSBAdapterParent parent, boolean dvbSupported) {
        super(parent);
        this.dvbSupported = dvbSupported;
    }

    protected void setDVBSupported(boolean dvbSupported) {
        this.dvbSupported = dvbSupported;
    }
    
    protected boolean isDVBSupported() {
        return dvbSupported;
    }
    
    protected void initializeParameters(
                String title, String name, String name2 ) {
        // The relation data always lists eight audio channels, named as four groups of two AES
        // pairs, and carries the DVB flag as it stands at this call.
        msbData = new MSBRelationData_SDI( 
                data.slot, title, name, name2);
        ((MSBRelationData_SDI)msbData).setNumberOfChannels(8);
        ((MSBRelationData_SDI)msbData).setChannelsNames( new String[] {
            "GR1: AES1", "GR1: AES2", "GR2: AES1", "GR2: AES2",
            "GR3: AES1", "GR3: AES2", "GR4: AES1", "GR4: AES2"
        });
        ((MSBRelationData_SDI)msbData).setDVBSupported(dvbSupported);

        // The new command starts with source and destination channel 0.
        msbCommand = new MSBRelationCommand_SDI( data.slot );
        ((MSBRelationCommand_SDI)msbCommand).setChannelSource( 0 );
        ((MSBRelationCommand_SDI)msbCommand).setChannelDestination( 0 );
    }

    /**
     * The signal count is taken from the array length, so a null array fails here.
     */
    public void setSDISignals( String[] signals ) {
        ((MSBRelationData_SDI)msbData).setSignalNames( signals );
        ((MSBRelationData_SDI)msbData).setNumberOfSignals( signals.length );
    }

    public void setSDISignalTypes( int[] signalTypes ) {
        ((MSBRelationData_SDI)msbData).setSignalTypes( signalTypes );
    }

    protected void initializeParameters_Command( int sdiSignal ) {
        this.sdiSignal = sdiSignal;
        ((MSBRelationCommand_SDI)msbCommand).setSignal( sdiSignal );
    }

    /**
     * A null map returns the current command unchanged. Source and destination must be present as
     * Integers, while the DVB flag is optional and is set only when stored, with 1 meaning true.
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap map) {
        if( map!=null ) {
            int src = ((Integer)map.get(MSBPersistancyKeys.SOURCE)).intValue();
            int dst = ((Integer)map.get(MSBPersistancyKeys.DESTINATION)).intValue();
            Integer val =(Integer)map.get(MSBPersistancyKeys.DVB_ASI_KEY);
            if(val!=null){
                ((MSBRelationCommand_SDI)msbCommand).setDVB(val.intValue()==1);
            }
            ((MSBRelationCommand_SDI)msbCommand).setChannelSource( src );
            ((MSBRelationCommand_SDI)msbCommand).setChannelDestination( dst );
            MSBTool.processGenericMSBParameters_Read( map, msbCommand );
        }
        return msbCommand;
    }

    /**
     * A command of any other type is rejected with null; an SDI command becomes the adapter's
     * current command.
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand command) {
        if( !(command instanceof MSBRelationCommand_SDI) ) {
            return null;
        }
        MSBRelationCommand_SDI tmp = ((MSBRelationCommand_SDI)command);
        HashMap map = new HashMap();
        // Generic fields are written first, so the source, destination and DVB entries override
        // any matching keys; the DVB flag is stored as 1 or 0 to mirror the read path.
        MSBTool.processGenericMSBParameters_Write(map,command);
        map.put( MSBPersistancyKeys.SOURCE, new Integer(tmp.getChannelSource()) );
        map.put( MSBPersistancyKeys.DESTINATION, new Integer(tmp.getChannelDestination()) );
        map.put( MSBPersistancyKeys.DVB_ASI_KEY,
                new Integer(
                (tmp.isDVB())?1:0) );
        if( map!=null ) msbCommand = tmp;
        return map;
    }

    /**
     * The signal is always stored on the command, but listeners hear of it only after
     * notifications are enabled and a listener is registered.
     */
    protected void updateSignal( int src ) {
        ((MSBRelationCommand_SDI)msbCommand).setSignal( src );
        if(msbNotificationReady && msbRelationListener!=null) {
            msbRelationListener.relationUpdate(
                    new Integer(data.slot), msbCommand);
        }
    }
}
