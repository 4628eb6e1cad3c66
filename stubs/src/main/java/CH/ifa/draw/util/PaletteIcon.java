/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Dimension;
import java.awt.Image;

/** The three images of a palette button: normal, pressed and selected. */
public class PaletteIcon {
    private Image fNormal;
    private Image fPressed;
    private Image fSelected;
    private Dimension fSize;

    public PaletteIcon(Dimension size, Image normal, Image pressed, Image selected) {
        fSize = size;
        fNormal = normal;
        fPressed = pressed;
        fSelected = selected;
    }

    public Image normal() {
        return fNormal;
    }

    public Image pressed() {
        return fPressed;
    }

    public Image selected() {
        return fSelected;
    }

    public int getWidth() {
        return fSize.width;
    }

    public int getHeight() {
        return fSize.height;
    }
}
