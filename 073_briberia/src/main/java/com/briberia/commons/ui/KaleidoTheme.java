package com.briberia.commons.ui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The Metal theme of the wall's windows: dark grey panels with light text.
 */
public class KaleidoTheme extends DefaultMetalTheme {

    private static final ColorUIResource PRIMARY1 = new ColorUIResource(102, 102, 102);

    private static final ColorUIResource PRIMARY2 = new ColorUIResource(126, 126, 126);

    private static final ColorUIResource PRIMARY3 = new ColorUIResource(153, 153, 153);

    private static final ColorUIResource SECONDARY1 = new ColorUIResource(77, 77, 77);

    private static final ColorUIResource SECONDARY2 = new ColorUIResource(64, 64, 64);

    private static final ColorUIResource SECONDARY3 = new ColorUIResource(50, 50, 50);

    private static final ColorUIResource TEXT = new ColorUIResource(232, 232, 232);

    public String getName() {
        return "Kaleido";
    }

    protected ColorUIResource getPrimary1() {
        return PRIMARY1;
    }

    protected ColorUIResource getPrimary2() {
        return PRIMARY2;
    }

    protected ColorUIResource getPrimary3() {
        return PRIMARY3;
    }

    protected ColorUIResource getSecondary1() {
        return SECONDARY1;
    }

    protected ColorUIResource getSecondary2() {
        return SECONDARY2;
    }

    protected ColorUIResource getSecondary3() {
        return SECONDARY3;
    }

    protected ColorUIResource getBlack() {
        return TEXT;
    }

    protected ColorUIResource getWhite() {
        return SECONDARY3;
    }
}
