package com.briberia.icontrol.common.gui.plaf;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * The dark theme of the applications: light text on dark gray controls, with blue-gray
 * selections.
 */
public class MirandaTheme extends DefaultMetalTheme {

    private static final ColorUIResource PRIMARY1 = new ColorUIResource(0xA0, 0xA8, 0xB8);
    private static final ColorUIResource PRIMARY2 = new ColorUIResource(0x5A, 0x6E, 0x8C);
    private static final ColorUIResource PRIMARY3 = new ColorUIResource(0x46, 0x55, 0x6E);
    private static final ColorUIResource SECONDARY1 = new ColorUIResource(0x96, 0x96, 0x96);
    private static final ColorUIResource SECONDARY2 = new ColorUIResource(0x64, 0x64, 0x64);
    private static final ColorUIResource SECONDARY3 = new ColorUIResource(0x3C, 0x3C, 0x3C);
    private static final ColorUIResource TEXT = new ColorUIResource(0xE6, 0xE6, 0xE6);
    private static final ColorUIResource TEXT_BACKGROUND = new ColorUIResource(0x28, 0x28, 0x28);

    public String getName() {
        return "Dark";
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

    /** Text and lines are light. */
    protected ColorUIResource getBlack() {
        return TEXT;
    }

    /** Text fields and lists are dark. */
    protected ColorUIResource getWhite() {
        return TEXT_BACKGROUND;
    }
}
