/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

/** Told when the user picks or points at a palette button. */
public interface PaletteListener {
    void paletteUserSelected(PaletteButton button);
    void paletteUserOver(PaletteButton button, boolean inside);
}
