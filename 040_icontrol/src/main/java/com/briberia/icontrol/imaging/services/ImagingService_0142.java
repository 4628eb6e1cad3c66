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
 * FDS for QXC-811i.
 * 
 * Based on Board ID: 142
 * 
 */
public class ImagingService_0142 extends  ImagingService_0141 {

    /**
     * @throws RemoteException
     */
    public ImagingService_0142() throws RemoteException {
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

        log.debug("QXC-811i ID 142 FOUND!");
        Entry[] temp = new Entry[] {
                new Name("QXC-811i ID 142 "),
                new Comment(
                        "HD Universal Video Processor / Cross-Converter"),
                new BasicServiceType("QXC-811i_142"),
                new MirandaServiceStatus("OK"),
                new PhysicalGroup("RACK 0",
                        tokenHandler.getStringFrameTypeFromMessageToken(token)
                                + " "
                                + tokenHandler
                                        .getFrameIDFromMessageToken(token),
                        String.valueOf(tokenHandler
                                .getFrameSlotFromMessageToken(token))),
                new LogicalGroup("Grp0", "Fct0"),
                     new ServiceInfo("QXC-811i_142",
                             "Example Vendor Ltd",
                             "Example Vendor Ltd", "1.00", "QXC811i", "762-9900-100")};
        
        // Same module parameters as the parent card.
        setModuleParameters(0x20, 0x50, 5);
        serviceType = "QXC-811i_142";
        this.initAlarms(serviceType);
        // The preset directory is created before the protocol starts, so presets can be applied as
        // soon as the card is live.
        this.myToken = token;
        // create the directory used when applying any preset for this service
        ParameterPresetPersistencyTool.createDirectoryForCard(token);

        MTGenProxy p = initComposedProxy(token, serviceType);

        initProtocol(reader, writer, token, frameType, frameAddress,
                slotAddress, temp, p);

    }
    
    
    /**
     * Film mode, 2:2 force, motion detect and noise reducer are all tied to deInterlaceVal ==
     * 0x01. They are toggled together whenever the de-interlace value changes.
     */
    protected void updateDeint_Dependents() {
       // The same condition is applied to all four parameters, so they always change state as a
       // group.
       changeParam("vFilmMode_INFO", deInterlaceVal == 0x01,
                null);
        changeParam("vForce22Mode_INFO", deInterlaceVal == 0x01,
                null);
        changeParam("vMotionDetect_INFO",
                deInterlaceVal == 0x01, null);
        changeParam("vNoiseReducer_INFO",
                deInterlaceVal == 0x01, null);
    }

}
