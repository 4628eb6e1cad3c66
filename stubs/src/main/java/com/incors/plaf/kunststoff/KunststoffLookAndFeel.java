/*
 * Stand-in for the Kunststoff look and feel (com.incors.plaf.kunststoff), which no registry
 * serves: Swing's Metal look and feel under that name, with the theme calls the project makes.
 * It paints no gradients.
 */
package com.incors.plaf.kunststoff;

import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.MetalTheme;

public class KunststoffLookAndFeel extends MetalLookAndFeel {

    private static final long serialVersionUID = 1L;

    private static MetalTheme gradientTheme;

    public String getName() {
        return "Kunststoff";
    }

    public String getID() {
        return "Kunststoff";
    }

    public String getDescription() {
        return "The Metal look and feel standing in for Kunststoff";
    }

    /** Sets the Metal theme the look and feel takes its colours and fonts from. */
    public static void setCurrentTheme(MetalTheme theme) {
        MetalLookAndFeel.setCurrentTheme(theme);
    }

    /** Keeps the theme Kunststoff takes its gradients from; this stand-in paints none. */
    public static void setCurrentGradientTheme(MetalTheme theme) {
        gradientTheme = theme;
    }

    public static MetalTheme getCurrentGradientTheme() {
        return gradientTheme;
    }
}
