/*
 * Stand-in for Kunststoff's toggle button UI (see KunststoffLookAndFeel): Metal's.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalToggleButtonUI;

public class KunststoffToggleButtonUI extends MetalToggleButtonUI {
}
