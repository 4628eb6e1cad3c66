package com.briberia.monako.data;

import com.briberia.monako.data.entity.AudioData;
import com.briberia.monako.data.types.dolby.AudioChannelSpaceLocation;

/**
 * The live data of an audio pair (or of a multichannel program) that a card probes.
 */
public interface Audio extends Probing {

    /** The format of the left channel (of the first channel of a multichannel stream). */
    AudioData.AudioFormat getLeftFormat();

    AudioData.AudioFormat getRightFormat();

    /** Whether the input is digital (levels in dBFS) rather than analog (levels in dBu). */
    boolean isDigital();

    byte getVuLeftLevel();

    byte getVuRightLevel();

    byte getPeakLeft();

    byte getPeakRight();

    float getPhase();

    /** The offset from dBu to dBFS of the left channel. */
    int getZeroRefLeft();

    int getZeroRefRight();

    /** The level of 0 VU in dBFS. */
    int getZeroVuDBFS();

    /** The level of 0 VU in dBu. */
    int getZeroVuDBU();

    /** The peak level of the channel at that place of the given program of a multichannel stream. */
    float getMultiChannelPeak(int program, AudioChannelSpaceLocation location);

    float getMultiChannelVu(int program, AudioChannelSpaceLocation location);

    /** Whether the given program of a multichannel stream has a channel at that place. */
    boolean isMultiChannelAssignmentValid(int program, AudioChannelSpaceLocation location);

    /** Whether the metadata of the multichannel stream could be decoded. */
    boolean isMultiChannelMetadataDecoded();
}
