/*
 * Converts an audio channel relation between its command object and a HashMap of persisted source
 * and destination values. initializeParameters_Data builds audio relation data from the channel
 * names and stores chSrc; when chSrc is -1 it also creates a command with source and destination
 * 0. initializeParameters_Command builds the command instead when a source is given.
 * getMSBRelationCommand writes map values onto the shared msbCommand, setMSBRelationCommand turns
 * a command into a map and keeps that command, and updateChannelSource sets the source and tells
 * the listener; all of these rely on msbCommand and msbData already being set.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.tools.MSBTool;
import com.briberia.icontrol.service.msb.MSBPersistancyKeys;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Audio;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Audio;

import java.util.HashMap;

public class Audio_MSBAdapter extends MSBAdapter
{
    /**
     * -1 marks a source that is taken from the map; any other value is a fixed source that reads
     * from the map do not overwrite.
     */
    protected int chSrc = -1;

    protected Audio_MSBAdapter(final MSBAdapterParent parent)
    {
        super(parent);
    }

    protected void initializeParameters_Data(String type, String inputStreamTX, String remoteName, String[] channelsNames, int channelSource)
    {
        msbData = new MSBRelationData_Audio(data.slot, type, inputStreamTX, remoteName);
        ((MSBRelationData_Audio) msbData).setNumberOfChannels(channelsNames.length);
        ((MSBRelationData_Audio) msbData).setChannelsNames(channelsNames);

        // this MSB can have a source, so we initialize the data command.
        chSrc = channelSource;
        // With a free source the command exists from this point, zeroed, so a later map read can
        // fill both channels.
        if (chSrc == -1)
        {
            msbCommand = new MSBRelationCommand_Audio(data.slot);
            ((MSBRelationCommand_Audio) msbCommand).setChannelSource(0);
            ((MSBRelationCommand_Audio) msbCommand).setChannelDestination(0);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#initializeParameters_Command(int)
     */
    protected void initializeParameters_Command(int channelSource)
    {
        chSrc = channelSource;
        // A fresh command replaces any earlier one; a free source (-1) becomes channel 0, and a
        // fixed source such as 2 stays 2.
        msbCommand = new MSBRelationCommand_Audio(data.slot);
        ((MSBRelationCommand_Audio) msbCommand).setChannelSource(chSrc == -1 ? 0 : chSrc);
    }
 
    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#getMSBRelationCommand(java.util.HashMap)
     */
    public MSBRelationCommand getMSBRelationCommand(HashMap hashMap)
    {
        // Without a map nothing is read and the current command comes back as it is.
        if (hashMap != null)
        {
            // the source for this object.
            if (chSrc == -1)
            {
                // The map values must be Integer objects; a missing key returns null and intValue
                // then throws NullPointerException.
                final Integer source = (Integer) hashMap.get(MSBPersistancyKeys.SOURCE);
                ((MSBRelationCommand_Audio) msbCommand).setChannelSource(source.intValue());
            }

            // the destination for this object.
            final Integer destination = (Integer) hashMap.get(MSBPersistancyKeys.DESTINATION);
            ((MSBRelationCommand_Audio) msbCommand).setChannelDestination(destination.intValue());

            // finaly, configure extra stuff if necessary.
            MSBTool.processGenericMSBParameters_Read(hashMap, msbCommand);
        }
        // The same shared object is returned each time, not a copy.
        return msbCommand;
    }

    /*
     * (non-Javadoc)
     * @see com.briberia.icontrol.densite.services.MSBAdapter#setMSBRelationCommand(com.briberia.icontrol.service.msb.MSBRelationCommand)
     */
    public HashMap setMSBRelationCommand(MSBRelationCommand mMsb)
    {
        // Only audio commands are accepted; anything else, null included, returns null and keeps
        // the current command.
        if (mMsb instanceof MSBRelationCommand_Audio)
        {
            final MSBRelationCommand_Audio cmd = (MSBRelationCommand_Audio) mMsb;
            HashMap hashMap = new HashMap();

            // extra stuff if applicable.
            MSBTool.processGenericMSBParameters_Write(hashMap, mMsb);

            // the source for this object.
            if ((chSrc == -1) || (((MSBRelationData_Audio) msbData).getNumberOfChannels() > 1))
            {
                // A fixed source is still saved when there are several channels; with one channel
                // and a fixed source the map holds only DESTINATION, plus any generic entries
                // written above.
                hashMap.put(MSBPersistancyKeys.SOURCE, new Integer(cmd.getChannelSource()));
            }

            // the destination for this object.
            hashMap.put(MSBPersistancyKeys.DESTINATION, new Integer(cmd.getChannelDestination()));

            if (hashMap != null)
            {
                // The caller's command is kept as the current one, so later map reads and source
                // updates change that object.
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
        ((MSBRelationCommand_Audio) msbCommand).setChannelSource(iVal);
        // The update is sent only once notifications are ready and a listener is set, keyed by the
        // card slot.
        if (msbNotificationReady && (msbRelationListener != null))
        {
            msbRelationListener.relationUpdate(new Integer(data.slot), msbCommand);
        }
    }
}
