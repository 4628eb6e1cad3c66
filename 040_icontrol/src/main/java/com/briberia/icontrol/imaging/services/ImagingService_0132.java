/*
 * Describes one card type on top of the inherited ImagingService_0135 behaviour and overrides only
 * init. init turns the message token into the card's Jini lookup entries and fixes the service
 * type. It then makes the inherited setup calls in a set order and ends with initProtocol, which
 * receives both the entry array and the composed proxy.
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

public class ImagingService_0132
        extends ImagingService_0135
{

    public ImagingService_0132()
            throws RemoteException
    {
    }

    /**
     * The token feeds the PhysicalGroup text (frame type plus frame ID, then slot) and each
     * per-card call below; ph, eh, ft, fid and sl are only passed through to initProtocol.
     */
    public void init(Object ph, Object eh, String message_token, int ft, int fid, int sl)
    {
        log.debug("XVP-801i-DC ID 134 FOUND!");

        // Fixed name, comment, type, status, logical group and service info; only the physical
        // group depends on the token.
        Entry[] temp=
                {
                        new Name("XVP-801i-UC ID 132 "),
                        new Comment("HD Universal Video Processor / Up-Converter"),
                        new BasicServiceType("XVP-801i_132"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0",tokenHandler.
                                getStringFrameTypeFromMessageToken(message_token) + " " +
                                tokenHandler.getFrameIDFromMessageToken(message_token),
                                String.valueOf(tokenHandler.getFrameSlotFromMessageToken(
                                        message_token))),
                        new LogicalGroup("Grp0", "Fct0"),
                        new ServiceInfo("XVP-801i_132", "Miranda Technologies Inc.",
                                "Miranda Technologies Inc.",
                                "1.00", "XVP801i-UC", "762-9900-100")
                };
        setModuleParameters(32,80,5);
        // Must be set before initAlarms and initComposedProxy, which are both given this field.
        this.serviceType = "XVP-801i_132";
        initAlarms(this.serviceType);
        // The token is kept in myToken, and createDirectoryForCard gets the same token before the
        // proxy is built.
        myToken = message_token;
        ParameterPresetPersistencyTool.createDirectoryForCard(message_token);
        MTGenProxy p = initComposedProxy(message_token, this.serviceType);
        // Runs last, so it gets the finished entry array and the proxy built just above.
        initProtocol(ph, eh, message_token, ft, fid, sl, temp, p);
    }// init



}
