package com.briberia.miro.audio;

/** The audio channel a meter shows: both of a stereo pair, or one channel of a layout. */
public enum AudioChannelEnum {

    STEREO("stereo"),
    LEFT("left"),
    RIGHT("right"),
    CENTER("center"),
    LEFT_SURROUND("leftSurround"),
    RIGHT_SURROUND("rightSurround"),
    LEFT_BACK_SURROUND("leftBackSurround"),
    RIGHT_BACK_SURROUND("rightBackSurround"),
    LEFT_EXTRA("leftExtra"),
    RIGHT_EXTRA("rightExtra"),
    MONO_SURROUND("monoSurround"),
    LOW_FREQUENCY_EFFECT("lowFrequencyEffect");

    private final String name;

    private AudioChannelEnum(String name) {
        this.name = name;
    }

    /** The name the widgets' XML stores. */
    public String getName() {
        return name;
    }

    /** The channel of that name (or constant name), ignoring case; STEREO for an unknown one. */
    public static AudioChannelEnum getEnum(String name) {
        for (AudioChannelEnum channel : values()) {
            if (channel.name.equalsIgnoreCase(name) || channel.name().equalsIgnoreCase(name)) {
                return channel;
            }
        }
        return STEREO;
    }
}
