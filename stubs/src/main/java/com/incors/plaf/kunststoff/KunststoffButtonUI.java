/*
 * Stand-in for Kunststoff's button UI (see KunststoffLookAndFeel): Metal's.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalButtonUI;

public class KunststoffButtonUI extends MetalButtonUI {
}
