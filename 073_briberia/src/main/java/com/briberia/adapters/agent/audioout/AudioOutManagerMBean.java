package com.briberia.adapters.agent.audioout;

import com.briberia.commons.lang.ServiceException;

/**
 * The wall's audio outputs, by URI: the source each plays, its volume (in the output's internal
 * steps) and its mode.
 */
public interface AudioOutManagerMBean {

    String MBEAN_NAME = "com.briberia.adapters.agent.audioout:name=AudioOutManager";

    /** The source that the user's audio output of the room plays, or null. */
    AudioSource getAudioOutData(String userUid, String roomUuid) throws ServiceException;

    /** The URI of the audio output that the user hears in that room. */
    String getOutputUriForUserInRoom(String userUid, String roomUuid) throws ServiceException;

    void assignAudioOut(String audioSourceUri, String audioOutUri) throws ServiceException;

    void unassignAudioOut(String audioOutUri) throws ServiceException;

    int getVolume(String audioOutUri) throws ServiceException;

    /** Sets the volume, or changes it by the value when relative; gives the volume reached. */
    int changeVolume(boolean relative, String audioOutUri, int volume) throws ServiceException;

    VolumeControler.Mode getMode(String audioOutUri) throws ServiceException;

    void setMode(VolumeControler.Mode mode, String audioOutUri) throws ServiceException;
}
