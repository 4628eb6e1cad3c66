/*
 * Changes the volume of the session's audio output once the session is opened and has a room
 * context. The volume text is parsed as a double and converted by VolumeConverterUtil to the
 * integer scale that the audio-out manager takes. It is then passed to changeVolume with the
 * session's audio-out URI.
 */
package com.briberia.adapters.gateway.commands;

import com.briberia.adapter.vroom.util.VroomConnector;
import com.briberia.adapters.agent.audioout.AudioOutManagerMBean;
import com.briberia.adapters.agent.audioout.util.AudioOutFactory;
import com.briberia.adapters.agent.audioout.util.VolumeConverterUtil;
import com.briberia.adapters.gateway.Gateway;
import com.briberia.adapters.gateway.GatewayException;
import com.briberia.adapters.gateway.GatewaySession;

/**
 * Set K audio out volume.
 * 
 */
public final class SetKAudioOutVolume extends AbstractAudioOutCommand
{
    private String                          volume                       = null;

    protected String getRemoteBeanTag()
    {
        return "AudioOut";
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

            // A null volume makes Double.parseDouble throw NullPointerException, and non-numeric
            // text throws NumberFormatException. Both are wrapped in the GatewayException below.
            int kxVolume = VolumeConverterUtil.toInternalVolume(Double.parseDouble(volume));
            manager.changeVolume(false, session.getAudioOutUri(), kxVolume);
            return "<ack/>";
        }
        catch (Exception e)
        {
            throw new GatewayException("", e);
        }

    }

    public void setVolume(String volume)
    {
        this.volume = volume;
    }
}
