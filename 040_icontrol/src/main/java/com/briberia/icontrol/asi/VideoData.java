/*
 * Carries video attributes as strings that start empty rather than null, and gives each attribute
 * its own single-bit long flag.
 */
package com.briberia.icontrol.asi;

public class VideoData extends ComponentData {

    public static final String TYPE_NAME = "VIDEO";

    public String hsize = "";
    /**
     * The flags occupy bits 8 to 15, one bit each (HSIZE is 0x100, or bit 8), so they can be ORed
     * together into a single mask.
     */
    public static final long HSIZE = 0x00000100;

    public String vsize = "";
    public static final long VSIZE = 0x00000200;

    public String ratio = "";
    public static final long RATIO = 0x00000400;

    public String level = "";
    public static final long LEVEL = 0x00000800;

    public String profile = "";
    public static final long PROFILE = 0x00001000;

    public String frameRate = "";
    public static final long FRAME_RATE = 0x00002000;

    public String videoFormat = "";
    public static final long VIDEO_FORMAT = 0x00004000;

    public String chromaFormat = "";
    public static final long CHROMA_FORMAT = 0x00008000;

}
