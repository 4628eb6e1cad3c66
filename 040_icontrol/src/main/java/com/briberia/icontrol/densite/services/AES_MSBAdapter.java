/*
 * Converts an AES channel relation between its command object and a HashMap of persisted source
 * and destination values. The data init builds the relation data from the channel names and
 * records chSrc; when chSrc is -1 it also builds a zeroed command, and
 * initializeParameters_Command builds one with the given source. getMSBRelationCommand copies a
 * stored map onto the shared msbCommand, setMSBRelationCommand does the reverse and adopts the
 * given command, and updateChannelSource changes the source and notifies the listener. The other
 * methods cast and use msbCommand and msbData, so one of the init methods must have set them
 * first.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;

import java.util.HashMap;

public class AES_MSBAdapter extends MSBAdapter
{
    /**
     * -1 means the source is free and is read from and written to the map; any other value is a
     * fixed source that the map does not restore.
     */
    protected int chSrc = -1;
    
    protected AES_MSBAdapter(final MSBAdapterParent parent)
    {
        super(parent);
    }

    protected void initializeParameters_Data(String type, String inputStreamTX, String remoteName, String[] channelsNames, int channelSource)
    {
        msbData = new MSBRelationData_AES(data.slot, type, inputStreamTX, remoteName);
        ((MSBRelationData_AES) msbData).setNumberOfChannels(channelsNames.length);
        ((MSBRelationData_AES) msbData).setChannelsNames(channelsNames);

        // this MSB can have a source, so we initialize the data command.
        chSrc = channelSource;
        if (chSrc == -1)
        {
            msbCommand = new MSBRelationCommand_AES(data.slot);
            ((MSBRelationCommand_AES) msbCommand).setChannelSource(0);
            ((MSBRelationCommand_AES) msbCommand).setChannelDestination(0);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#initializeParameters_Command(int)
     */
    protected void initializeParameters_Command(int channelSource)
    {
        chSrc = channelSource;
        // Always replaces the command, and the destination is not set here; a chSrc of -1 is
        // stored as channel 0 and a chSrc of 3 as channel 3.
        msbCommand = new MSBRelationCommand_AES(data.slot);
        ((MSBRelationCommand_AES) msbCommand).setChannelSource(chSrc == -1 ? 0 : chSrc);
    }
 
    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#getMSBRelationCommand(java.util.HashMap)
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap hashMap)
    {
        // A null map skips every update and returns msbCommand unchanged.
        if (hashMap != null)
        {
            // the source for this object.
            if (chSrc == -1)
            {
                // A missing SOURCE or DESTINATION key gives null here, and the intValue call then
                // throws NullPointerException.
                final Integer source = (Integer) hashMap.get(MSBPersistancyKeys.SOURCE);
                ((MSBRelationCommand_AES) msbCommand).setChannelSource(source.intValue());
            }

            // the destination for this object.
            final Integer destination = (Integer) hashMap.get(MSBPersistancyKeys.DESTINATION);
            ((MSBRelationCommand_AES) msbCommand).setChannelDestination(destination.intValue());

            // finaly, configure extra stuff if necessary.
            MSBTool.processGenericMSBParameters_Read(hashMap, msbCommand);
        }
        // Returns the shared command itself, not a copy, so later changes to it are seen by
        // callers.
        return msbCommand;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#setMSBRelationCommand(com.briberia.icontrol.service.msb.MSBRelationCommand)
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand mMsb)
    {
        // A null command or any non-AES command returns null and leaves msbCommand as it was.
        if (mMsb instanceof MSBRelationCommand_AES)
        {
            final MSBRelationCommand_AES cmd = (MSBRelationCommand_AES) mMsb;
            HashMap hashMap = new HashMap();

            // extra stuff if applicable.
            MSBTool.processGenericMSBParameters_Write(hashMap, mMsb);

            // the source for this object.
            if ((chSrc == -1) || (((MSBRelationData_AES) msbData).getNumberOfChannels() > 1))
            {
                // Source is written when it is free, or when the data has more than one channel
                // even though the source is fixed; a fixed source on one channel writes only
                // DESTINATION.
                hashMap.put(MSBPersistancyKeys.SOURCE, new Integer(cmd.getChannelSource()));
            }

            // the destination for this object.
            hashMap.put(MSBPersistancyKeys.DESTINATION, new Integer(cmd.getChannelDestination()));

            if (hashMap != null)
            {
                // The given command becomes the current one, so later reads and
                // updateChannelSource act on it.
                msbCommand = cmd;
            }
            return hashMap;
        }
        return null;
    }

    /**
     * This method will notify the UI of a change in the source channel.
     * 
     * @param iVal --
     *            The new channel source
     */
    protected void updateChannelSource(int iVal)
    {
        ((MSBRelationCommand_AES) msbCommand).setChannelSource(iVal);
        // Nothing is sent until msbNotificationReady is set and a listener exists; the slot number
        // is the key for the update.
        if (msbNotificationReady && (msbRelationListener != null))
        {
            msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
        }
    }
}
