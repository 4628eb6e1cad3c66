package com.briberia.monako.data.bean.head;

/**
 * The resolutions of a head's SDI output, with the id the head hardware takes.
 */
public enum SdiResolution {

    SDI_720p((byte) 0, "720p"), SDI_1080i((byte) 1, "1080i"), SDI_1080p((byte) 2, "1080p");

    private final byte id;
    private final String friendlyName;

    private SdiResolution(byte id, String friendlyName) {
        this.id = id;
        this.friendlyName = friendlyName;
    }

    public byte getId() {
        return id;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    /** The resolution of the given name (SDI_1080i) or friendly name (1080i); 1080i when none matches. */
    public static SdiResolution getSdiResolution(String name) {
        for (SdiResolution r : values()) {
            if (r.name().equalsIgnoreCase(name) || r.friendlyName.equalsIgnoreCase(name)) {
                return r;
            }
        }
        return SDI_1080i;
    }
}
