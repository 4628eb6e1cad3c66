package com.briberia.monako.data.bean.head;

/**
 * How a head's picture fills its SDI output, with the id the head hardware takes.
 */
public enum SdiDisplayMode {

    KEEP_ASPECT_RATIO((byte) 0, "Keep Aspect Ratio"), FULL_SCREEN((byte) 1, "Full Screen");

    private final byte id;
    private final String friendlyName;

    private SdiDisplayMode(byte id, String friendlyName) {
        this.id = id;
        this.friendlyName = friendlyName;
    }

    public byte getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The mode of the given name or friendly name; KEEP_ASPECT_RATIO when none matches. */
    public static SdiDisplayMode getSdiDisplayMode(String name) {
        for (SdiDisplayMode m : values()) {
            if (m.name().equalsIgnoreCase(name) || m.friendlyName.equalsIgnoreCase(name)) {
                return m;
            }
        }
        return KEEP_ASPECT_RATIO;
    }
}
