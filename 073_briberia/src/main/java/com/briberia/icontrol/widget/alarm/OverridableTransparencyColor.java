/*
 * Holds an RGB color together with a flag saying whether it overrides a parent's transparency and
 * its own transparency value. The text form "rgb(r,g,b);bool;n" is parsed by createOTColor and
 * written back by getColorString. computeTransparency chooses between the object's own value and
 * the parent's. A channel level id travels alongside; it is never null and is not part of the text
 * form.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.common.gui.ColorUtils;

import java.awt.Color;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OverridableTransparencyColor implements Serializable {

    /**
     * Both separators are used in the regex and in getColorString, so changing one keeps parsing
     * and writing consistent.
     */
    private final static char COLOR_SEPARATOR = ',';
    private final static char PARAM_SEPARATOR = ';';
    // rgb(255,255,255);false;0 (color;overrideTransparency;transparency)
    private final static String OVERRIDABLE_COLOR_REGEX = "(" + "rgb" + "\\(\\d+,\\d+,\\d+\\))"
                                                        + PARAM_SEPARATOR + "(true|false)"
                                                        + PARAM_SEPARATOR + "(\\d+)";

    /**
     * The whole string must match, with no spaces and lowercase true/false only.
     */
    public final static Pattern OVERRIDABLE_COLOR_PATTERN = Pattern.compile(OVERRIDABLE_COLOR_REGEX);

    /**
     * Built through the parser during static initialisation. It must stay below
     * OVERRIDABLE_COLOR_PATTERN, or createOTColor would find the pattern still null.
     */
    public final static OverridableTransparencyColor WHITE_OPAQUE
            = createOTColor("rgb(255,255,255);false;0");

    // must be followed by a ( in the color regex
    public final static String PREFIX = "rgb";


    private final boolean overrideParentTransparency;
    private final int transparency;
    private final Color color;
    /**
     * The only mutable field. It defaults to an empty string, and null is normalised to ""
     * wherever it is set.
     */
    private String levelId = "";

    /**
     * Override is false, so computeTransparency always returns the parent's value and the stored 0
     * is ignored.
     */
    public OverridableTransparencyColor(final Color color) {
        this(false, color, 0);
    }
    
    public OverridableTransparencyColor(final boolean overrideParentTransparency, 
                                        final Color color, 
                                        final int transparency) {
        super();
        this.overrideParentTransparency = overrideParentTransparency;
        this.color = color;
        this.transparency = transparency;
    }

    public OverridableTransparencyColor(final boolean overrideParentTransparency,
                                        final Color color,
                                        final int transparency,
                                        final String levelId) {
        this(overrideParentTransparency, color, transparency);
        this.levelId = levelId != null ? levelId : "";
    }

    /**
     * Example: "rgb(10,20,30);true;40" gives color (10,20,30), override true and transparency 40.
     * "rgb(10, 20, 30);true;40" does not match and yields null. A digit run beyond the int range
     * throws NumberFormatException. The level id stays "".
     */
    public static OverridableTransparencyColor createOTColor(String colorString) {
        Matcher m = OVERRIDABLE_COLOR_PATTERN.matcher(colorString);
        if(m.matches()) {
            Color color = ColorUtils.textToColor(m.group(1));
            Boolean overrideParentTransparency = Boolean.parseBoolean(m.group(2));
            Integer transparency = Integer.parseInt(m.group(3));

            return new OverridableTransparencyColor(overrideParentTransparency.booleanValue(),
                                                    color,
                                                    transparency.intValue());
        } else {
            return null;
        }
    }
    
    
    
    /**
     * Writes the same form createOTColor accepts. The color's alpha and the level id are not
     * written.
     */
    public String getColorString() {
        StringBuilder sb = new StringBuilder(PREFIX);
        sb.append('(')
          .append(getColor().getRed())
          .append(COLOR_SEPARATOR)
          .append(getColor().getGreen())
          .append(COLOR_SEPARATOR)
          .append(getColor().getBlue())
          .append(')')
          .append(PARAM_SEPARATOR)
          .append(isOverrideParentTransparency())
          .append(PARAM_SEPARATOR)
          .append(getTransparency());
        return sb.toString();
    }
    
    public Color getColor() {
        return color;
    }

    public boolean isOverrideParentTransparency() {
        return overrideParentTransparency;
    }
    
    /**
     * With override true and transparency 40, a parent value of 70 gives 40; with override false
     * it gives 70.
     */
    public int computeTransparency(final int parentTransparency) {
        return overrideParentTransparency ? transparency : parentTransparency;
    }
    
    public int getTransparency() {
        return transparency;
    }

    public void setChannelLevelId(String levelId) {
        this.levelId = levelId != null ? levelId : "";
    }

    public String getChannelLevelId() {
        return levelId;
    }

    /**
     * Uses Color.toString rather than the rgb form, so this output is not parseable by
     * createOTColor.
     */
    @Override
    public String toString() {
        return color
                + " override=" + isOverrideParentTransparency()
                + " channelLevelName=[" + getChannelLevelId() + "]";
    }
}
