/*
 * Adapter for analog AES relations: it changes only the relation data object, so command handling,
 * map persistence and source notification all come unchanged from the AES adapter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.msb.command.MSBRelationCommand_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES;
import com.briberia.icontrol.service.msb.data.MSBRelationData_AES_Analog;

public class AES_Analog_MSBAdapter extends AES_MSBAdapter
{

    protected AES_Analog_MSBAdapter(final MSBAdapterParent parent)
    {
        super(parent);
    }

    protected void initializeParameters_Data(String type, String inputStreamTX, String remoteName, String[] channelsNames, int channelSource)
    {
        msbData = new MSBRelationData_AES_Analog(data.slot, type, inputStreamTX, remoteName);
        ((MSBRelationData_AES) msbData).setNumberOfChannels(channelsNames.length);
        ((MSBRelationData_AES) msbData).setChannelsNames(channelsNames);

        // this MSB can have a source, so we initialize the data command.
        chSrc = channelSource;
        // A source of -1 means the source is not fixed, so a command is built here with source and
        // destination both 0; any other value builds no command here.
        if (chSrc == -1)
        {
            msbCommand = new MSBRelationCommand_AES(data.slot);
            ((MSBRelationCommand_AES) msbCommand).setChannelSource(0);
            ((MSBRelationCommand_AES) msbCommand).setChannelDestination(0);
        }
    }
}
