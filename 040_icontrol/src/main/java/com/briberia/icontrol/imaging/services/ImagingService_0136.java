/*
 * Describes one card type on top of the inherited ImagingService_0135 behaviour and replaces init
 * and updateDeint_Dependents. init builds the Jini lookup entries from the message token, sets the
 * service type and makes the inherited setup calls in order, ending with initProtocol.
 * updateDeint_Dependents turns four parameter entries on or off together according to
 * deInterlaceVal.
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

public class ImagingService_0136
        extends ImagingService_0135
{

    public ImagingService_0136()
            throws RemoteException
    {
    }

    /**
     * The token supplies frame type, frame ID and slot for the PhysicalGroup entry and is passed
     * to each setup call below; ph, eh, ft, fid and sl only reach initProtocol.
     */
    public void init(Object ph, Object eh, String message_token, int ft, int fid, int sl)
    {
        log.debug("QXC-801i ID 136 FOUND!");

        Entry[] temp=
                {
                        new Name("QXC-801i ID 136 "),
                        new Comment("HD Universal Video Processor / Cross-Converter"),
                        new BasicServiceType("QXC-801i_136"),
                        new MirandaServiceStatus("OK"),
                        new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(
                                message_token) +
                                " " + tokenHandler.getFrameIDFromMessageToken(message_token),
                                String.valueOf(tokenHandler.getFrameSlotFromMessageToken(
                                        message_token))),
                        new LogicalGroup("Grp0", "Fct0"),
                        new ServiceInfo("QXC-801i_136",
                                "Miranda Technologies Inc.",
                                "Miranda Technologies Inc.",
                                "1.00", "QXC801i", "762-9900-100")
                };
        setModuleParameters(32,80,5);
        // Set before initAlarms and initComposedProxy, which are both given this field.
        this.serviceType = "QXC-801i_136";
        initAlarms(this.serviceType);

        // myToken and createDirectoryForCard both take the token before the proxy is created.
        myToken=message_token;
        ParameterPresetPersistencyTool.createDirectoryForCard(message_token);
        MTGenProxy p = initComposedProxy(message_token, this.serviceType);
        // Last step, so it gets the finished entries and the proxy from just above.
        initProtocol(ph, eh, message_token, ft, fid, sl, temp, p);

    }// init

    /**
     * Passes true to changeParam for all four entries when deInterlaceVal is exactly 1 and false
     * for any other value, so the four always switch together; the third argument is null each
     * time.
     */
    protected void updateDeint_Dependents()
    {
        changeParam("vFilmMode_INFO", this.deInterlaceVal == 1, null);
        changeParam("vForce22Mode_INFO", this.deInterlaceVal == 1, null);
        changeParam("vMotionDetect_INFO", this.deInterlaceVal == 1, null);
        changeParam("vNoiseReducer_INFO", this.deInterlaceVal == 1, null);
    }
}
