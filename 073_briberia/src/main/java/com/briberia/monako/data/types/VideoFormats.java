package com.briberia.monako.data.types;

/**
 * The video formats of an input: their picture aspect ratio, whether they are high definition,
 * and which closed-caption or teletext kind they carry (0 none, 1 CC608, 2 DTVCC708, 3 WST).
 */
public enum VideoFormats {
    SD_525I_59_94(4, 3, false, 1),
    SD_625I_50(4, 3, false, 3),
    HD_720P_50(16, 9, true, 0),
    HD_720P_59_94(16, 9, true, 2),
    HD_720P_60(16, 9, true, 2),
    HD_1080I_50(16, 9, true, 0),
    HD_1080I_59_94(16, 9, true, 2),
    HD_1080I_60(16, 9, true, 2),
    HD_1080P_23_98(16, 9, true, 2),
    HD_1080P_24(16, 9, true, 2),
    HD_1080P_25(16, 9, true, 0),
    HD_1080P_29_97(16, 9, true, 2),
    HD_1080P_30(16, 9, true, 2),
    HD_1080P_50(16, 9, true, 0),
    HD_1080P_59_94(16, 9, true, 2),
    HD_1080P_60(16, 9, true, 2);

    private final int horizontalRatio;
    private final int verticalRatio;
    private final boolean hd;
    private final int textMode;

    private VideoFormats(int horizontalRatio, int verticalRatio, boolean hd, int textMode) {
        this.horizontalRatio = horizontalRatio;
        this.verticalRatio = verticalRatio;
        this.hd = hd;
        this.textMode = textMode;
    }

    public int getHorizontalRatio() {
        return horizontalRatio;
    }

    public int getVerticalRatio() {
        return verticalRatio;
    }

    public boolean isHD() {
        return hd;
    }

    /** The text the format carries: 0 none, 1 CC608, 2 DTVCC708, 3 WST. */
    public int getTextMode() {
        return textMode;
    }
}
