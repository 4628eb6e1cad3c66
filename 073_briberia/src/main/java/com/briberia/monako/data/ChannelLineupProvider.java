package com.briberia.monako.data;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;
import com.briberia.monako.data.types.dolby.DiscreteChannelIdentifier;

/**
 * Data that tells on which AES input, and which side of it, each channel of a multichannel
 * program stands.
 */
public interface ChannelLineupProvider extends Data {

    /** Where the lineup comes from. */
    enum ChannelLineupProviderSource { DOLBY_VANC_PROGRAM_CONFIG, USER_CONFIGURATION }

    ChannelLineupProviderSource getChannelLineupProviderSource();

    /** Whether a program configuration was received (only meaningful for DOLBY_VANC_PROGRAM_CONFIG). */
    boolean isProgramConfigPresent();

    /** The input channel of the program at that place, or null when the lineup has none. */
    DiscreteChannelIdentifier getInputChannel(int program, AudioChannelSpaceLocation location);

    /** The URI of the AES input of that number. */
    URINode getAesURI(int aes);
}
