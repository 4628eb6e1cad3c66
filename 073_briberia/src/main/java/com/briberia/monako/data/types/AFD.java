package com.briberia.monako.data.types;

/**
 * Active format descriptions: what part of the coded frame holds the picture. The AFD codes of
 * SMPTE 2016 are numbered by their information byte, as the settings write it: the 4-bit code in
 * bits 3 to 6 and the coded-frame bit (set for 16:9) in bit 2; AFD_NONE (-1) says none was
 * received and AFD_KEEP_LAST (-2) says the last one stands. The wide screen signalling (WSS) labels of
 * 625-line video carry no AFD number.
 */
public enum AFD {
    AFD_NONE(-1, 0, 0, false, false),
    AFD_KEEP_LAST(-2, 0, 0, false, false),

    AFD_4_3_BOX_16_9_TOP(16, 4f / 3, 16f / 9, true, false),
    AFD_4_3_BOX_14_9_TOP(24, 4f / 3, 14f / 9, true, false),
    AFD_4_3_BOX_ABOVE_16_9(32, 4f / 3, 2.35f, false, false),
    AFD_4_3_FULL(64, 4f / 3, 4f / 3, false, false),
    AFD_4_3_4_3(72, 4f / 3, 4f / 3, false, false),
    AFD_4_3_16_9(80, 4f / 3, 16f / 9, false, false),
    AFD_4_3_14_9(88, 4f / 3, 14f / 9, false, false),
    AFD_4_3_4_3_PROTECT_14_9(104, 4f / 3, 4f / 3, false, false),
    AFD_4_3_16_9_PROTECT_14_9(112, 4f / 3, 16f / 9, false, false),
    AFD_4_3_16_9_PROTECT_4_3(120, 4f / 3, 16f / 9, false, false),

    AFD_16_9_BOX_16_9_TOP(20, 16f / 9, 16f / 9, true, false),
    AFD_16_9_BOX_14_9_TOP(28, 16f / 9, 14f / 9, true, false),
    AFD_16_9_BOX_ABOVE_16_9(36, 16f / 9, 2.35f, false, false),
    AFD_16_9_FULL(68, 16f / 9, 16f / 9, false, false),
    AFD_16_9_4_3(76, 16f / 9, 4f / 3, false, false),
    AFD_16_9_16_9(84, 16f / 9, 16f / 9, false, false),
    AFD_16_9_14_9(92, 16f / 9, 14f / 9, false, false),
    AFD_16_9_4_3_PROTECT_14_9(108, 16f / 9, 4f / 3, false, false),
    AFD_16_9_16_9_PROTECT_14_9(116, 16f / 9, 16f / 9, false, false),
    AFD_16_9_16_9_PROTECT_4_3(124, 16f / 9, 16f / 9, false, false),

    WSS_4_3_FULL(-1, 4f / 3, 4f / 3, false, true),
    WSS_14_9_BOX_CENTER(-1, 4f / 3, 14f / 9, false, true),
    WSS_14_9_BOX_TOP(-1, 4f / 3, 14f / 9, true, true),
    WSS_16_9_BOX_CENTER(-1, 4f / 3, 16f / 9, false, true),
    WSS_16_9_BOX_TOP(-1, 4f / 3, 16f / 9, true, true),
    WSS_ABOVE_16_9_BOX_CENTER(-1, 4f / 3, 2.35f, false, true),
    WSS_14_9_FULL(-1, 4f / 3, 4f / 3, false, true),
    WSS_16_9_FULL(-1, 16f / 9, 16f / 9, false, true);

    private final int code;
    private final float codedFrameRatio;
    private final float pictureRatio;
    private final boolean top;
    private final boolean wss;

    private AFD(int code, float codedFrameRatio, float pictureRatio, boolean top, boolean wss) {
        this.code = code;
        this.codedFrameRatio = codedFrameRatio;
        this.pictureRatio = pictureRatio;
        this.top = top;
        this.wss = wss;
    }

    /** The AFD of that information byte (see above); AFD_NONE for a byte that names none. */
    public static AFD getEnumFromAFDCode(byte code) {
        for (AFD afd : values()) {
            if (!afd.wss && afd.code == code) {
                return afd;
            }
        }
        return AFD_NONE;
    }

    /** The information byte of the AFD (see above). */
    public byte getAFDInformationByte() {
        return (byte) code;
    }

    public boolean isWSS() {
        return wss;
    }

    /** Whether the description tells of a picture: false for AFD_NONE and AFD_KEEP_LAST. */
    public boolean isPicture() {
        return codedFrameRatio != 0;
    }

    public boolean codedFrameAspectRatioIs4_3() {
        return codedFrameRatio == 4f / 3;
    }

    /** The width to height ratio of the coded frame. */
    public float getCodedFrameRatio() {
        return codedFrameRatio;
    }

    /** The width to height ratio of the picture within the coded frame. */
    public float getPictureRatio() {
        return pictureRatio;
    }

    /** Whether a letterboxed picture stands at the top of the frame rather than in its middle. */
    public boolean isTop() {
        return top;
    }
}
