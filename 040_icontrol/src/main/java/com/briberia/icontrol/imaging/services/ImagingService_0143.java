package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * FDS for XVP-811i.
 * 
 * Based on Board ID: 143
 * 
 */
public class ImagingService_0143 extends ImagingService_0141 {
    int metaDataPres = -1;

    int nameDropperPres = -1;

    /**
     * @throws RemoteException
     */
    public ImagingService_0143() throws RemoteException {

    }

    /**
     * Registers the service entries and starts the protocol for this card.
     * 
     * @param reader the reader used for the incoming requests
     * @param writer the writer used for the outgoing messages
     * @param token the hardware token sent by the card
     * @param frameType the frame type of the card
     * @param frameAddress the frame address of the card
     * @param slotAddress the slot address of the card
     */
    public void init(Object reader, Object writer, String token,
            int frameType, int frameAddress, int slotAddress) {

        // Differs from the parent only in the name, comment and service type strings. The part
        // number is the same as ID 141.
        log.debug("XVP-811i ID 143 FOUND!");
        Entry[] temp = new Entry[] {
                new Name("XVP-811i ID 143 "),
                new Comment(
                        "HD Universal Video Processor / Cross-Converter"),
                new BasicServiceType("XVP-811i_143"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0",
                        tokenHandler.getStringFrameTypeFromMessageToken(token)
                                + " "
                                + tokenHandler
                                        .getFrameIDFromMessageToken(token),
                        String.valueOf(tokenHandler
                                .getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                     new ServiceInfo("XVP-811i_143",
                             "Example Vendor Ltd",
                             "Example Vendor Ltd", "1.00", "XVP811i", "762-9900-100")};
        
        // Same module parameters as ID 141.
        setModuleParameters(0x20, 0x50, 5);
        serviceType = "XVP-811i_143";
        this.initAlarms(serviceType);
        // The token is stored and the preset directory is created before initProtocol, so presets
        // can be applied as soon as the protocol starts.
        this.myToken = token;
        // create the directory used when applying any preset for this service
        ParameterPresetPersistencyTool.createDirectoryForCard(token);

        MTGenProxy p = initComposedProxy(token, serviceType);

        // The composed proxy built just above is passed in, so the service registers with the
        // entries listed in temp.
        initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp, p);

    }

}
