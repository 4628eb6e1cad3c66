/*
 * Describes one card type on top of ImagingService_0136 and overrides only init, so it keeps that
 * class's updateDeint_Dependents unchanged. init builds this card's Jini lookup entries from the
 * message token, fixes the service type and makes the inherited setup calls in order, ending with
 * initProtocol.
 */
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

public class ImagingService_0137
        extends ImagingService_0136
{
    public ImagingService_0137()
            throws RemoteException
    {
    }

    /**
     * Only the PhysicalGroup entry varies, built from the token's frame type, frame ID and slot;
     * the remaining entries are fixed text, and ph, eh, ft, fid and sl go straight to
     * initProtocol.
     */
    public void init(Object ph, Object eh, String message_token, int ft, int fid, int sl)
    {
        log.debug("XVP-811i ID 137 FOUND!");

        Entry[] temp=
                {
                        new Name("XVP-811i ID 137 "),
                        new Comment("HD Universal Video Processor / Cross-Converter"),
                        new BasicServiceType("XVP-811i_137"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(
                                message_token) +
                                " " + tokenHandler.getFrameIDFromMessageToken(message_token),
                                String.valueOf(tokenHandler.getFrameSlotFromMessageToken(
                                        message_token))),
                        new LogicalGroup("Grp0", "Fct0"),
                        new ServiceInfo("XVP-811i_137",
                                "Miranda Technologies Inc.",
                                "Miranda Technologies Inc.",
                                "1.00", "XVP811i", "762-9300-100")
                };
        setModuleParameters(32,80,5);
        // Set before initAlarms and initComposedProxy, because both read it through their
        // argument.
        this.serviceType = "XVP-811i_137";
        initAlarms(this.serviceType);

        // The token is stored in myToken and given to createDirectoryForCard before the proxy is
        // built from it.
        myToken=message_token;
        ParameterPresetPersistencyTool.createDirectoryForCard(message_token);
        MTGenProxy p = initComposedProxy(message_token, this.serviceType);
        // Called last, once the entry array and the proxy both exist.
        initProtocol(ph, eh, message_token, ft, fid, sl, temp, p);

    }// init
}
