/*
 * Sets the mode of the session's audio output after checking that the session is opened and has a
 * room context. The mode text is matched case-insensitively against a static table of three names:
 * "normal", "mute" and "-20db". Each name maps to a VolumeControler mode, which is passed to the
 * audio-out manager together with the session's audio-out URI.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.VolumeControler;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;
import com.briberia.commons.lang.ServiceException;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Set K audio out mode.
 * 
 */
public class SetKAudioOutMode extends AbstractAudioOutCommand
{
    private String                          mode                       = null;
    /**
     * Keys are stored lowercased and lookups are lowercased too, so "MUTE", "Mute" and "-20DB" all
     * match.
     */
    static Map<String, VolumeControler.Mode> modes  = new HashMap<String, VolumeControler.Mode>();

    static
    {        
        modes.put(StringUtils.lowerCase("NORMAL"), VolumeControler.Mode.NORMAL);
        modes.put(StringUtils.lowerCase("MUTE"), VolumeControler.Mode.MUTE);
        modes.put(StringUtils.lowerCase("-20dB"), VolumeControler.Mode.ATTENUATION);        
    }

    @Override
    public String execute(Gateway gw, GatewaySession session, VroomConnector vroomConnector) throws GatewayException
    {
        if (!session.isOpened())
        {
            throw new GatewayException("invalid state. Session not opened ");
        }

        if (session.getContext() == null)
        {
            throw new GatewayException("invalid state. No room context");
        }

        try
        {
            AudioOutManagerMBean manager = AudioOutFactory.getInstance();
            // StringUtils.lowerCase(null) is null and HashMap.get(null) is null here, so a missing
            // mode is reported as "invalid mode: null".
            VolumeControler.Mode kxMode = modes.get(StringUtils.lowerCase(mode));
            if (kxMode == null)
                throw new GatewayException("invalid mode: " + mode);
            manager.setMode(kxMode, session.getAudioOutUri());
            return "<ack/>";
        }
        catch (ServiceException e)
        {
            // A ServiceException from the manager is rethrown with an empty message and kept as
            // the cause.
            throw new GatewayException("", e);
        }
    }

    
    protected String getRemoteBeanTag()
    {
        return "AudioOut";
    }

    public void setMode(String mode)
    {
        // The value is lowercased here as well as at lookup, so either step alone gives the same
        // match.
        this.mode = StringUtils.lowerCase(mode);
    }
}
