/*
 * Converts between color text and java.awt.Color, and offers linear color interpolation and an
 * HSL-to-RGB helper. textToColor normalizes the string and then tries each form in turn:
 * "transparent", the static name table, "#" hex, the rgb/rgba/hsl/hsla function forms matched by
 * the precompiled patterns, and finally a bare integer. Input that matches none of them ends in a
 * DOMException. colorToText writes the integer "rgb(r,g,b[,a])" form, which the rgb branches of
 * textToColor read back. HSL input goes through HSLAtoRGBA, which calls hueToRGB once per channel;
 * the static table and patterns are filled at class load and never changed afterwards.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Color;
import java.awt.SystemColor;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.DOMException;

public class ColorUtils {

    /**
     * Only the first number may omit its percent sign, so "50%,20%,10%" and "50,20%,10%" both
     * match but "50%,20,10%" does not. Compiled Patterns are immutable, so one instance serves
     * every call.
     */
    private static final Pattern COLOR_PATTERN_3_PERCENTAGES = Pattern.compile("\\s*(\\d+)%?\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*");
    /**
     * The fourth group is the alpha and may carry a decimal fraction and an optional percent sign.
     * The inner fraction group (group 5) is never read.
     */
    private static final Pattern COLOR_PATTERN_4_PERCENTAGES = Pattern.compile("\\s*(\\d+)%?\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+)%\\s*,\\s*(\\d+(\\.\\d+)?)%?\\s*");
    /**
     * Digits only, with no sign or decimal point, so "-1,0,0" fails to match and the call ends in
     * the final DOMException.
     */
    private static final Pattern COLOR_PATTERN_3_VALUES = Pattern.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*");
    /**
     * The fourth group accepts both "128" and "0.5"; each caller decides whether that value is
     * parsed as an int or a float.
     */
    private static final Pattern COLOR_PATTERN_4_VALUES = Pattern.compile("\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+(\\.\\d+)?)\\s*");

    /**
     * Raw Hashtable mapping lowercase names to boxed 0xRRGGBB ints. A name put twice keeps only
     * its last value, so the later block wins for repeated names.
     */
    private final static Hashtable colorTable;

    static {
        colorTable = new Hashtable();

        //    Pre-defined color values.
        colorTable.put("maroon",    new Integer(0x800000));
        colorTable.put("red",       new Integer(0xff0000));
        colorTable.put("orange",    new Integer(0xFFA500));
        colorTable.put("yellow",    new Integer(0xffff00));
        colorTable.put("olive",     new Integer(0x808000));
        colorTable.put("purple",    new Integer(0x800080));
        colorTable.put("fuchsia",   new Integer(0xff00ff));
        colorTable.put("white",     new Integer(0xffffff));
        colorTable.put("lime",      new Integer(0x00ff00));
        colorTable.put("green",     new Integer(0x008000));
        colorTable.put("navy",      new Integer(0x000080));
        colorTable.put("blue",      new Integer(0x0000ff));
        colorTable.put("aqua",      new Integer(0x00ffff));
        colorTable.put("teal",      new Integer(0x008080));
        colorTable.put("black",     new Integer(0x000000));
        colorTable.put("silver",    new Integer(0xc0c0c0));
        colorTable.put("gray",      new Integer(0x808080));

        //  Extended color values (from CSS3 specification).
        colorTable.put("aliceblue", new Integer(0xF0F8FF));
        colorTable.put("antiquewhite", new Integer(0xFAEBD7));
        colorTable.put("aqua", new Integer(0x00FFFF));
        colorTable.put("aquamarine", new Integer(0x7FFFD4));
        colorTable.put("azure", new Integer(0xF0FFFF));
        colorTable.put("beige", new Integer(0xF5F5DC));
        colorTable.put("bisque", new Integer(0xFFE4C4));
        colorTable.put("black", new Integer(0x000000));
        colorTable.put("blanchedalmond", new Integer(0xFFEBCD));
        colorTable.put("blue", new Integer(0x0000FF));
        colorTable.put("blueviolet", new Integer(0x8A2BE2));
        colorTable.put("brown", new Integer(0xA52A2A));
        colorTable.put("burlywood", new Integer(0xDEB887));
        colorTable.put("cadetblue", new Integer(0x5F9EA0));
        colorTable.put("chartreuse", new Integer(0x7FFF00));
        colorTable.put("chocolate", new Integer(0xD2691E));
        colorTable.put("coral", new Integer(0xFF7F50));
        colorTable.put("cornflowerblue", new Integer(0x6495ED));
        colorTable.put("cornsilk", new Integer(0xFFF8DC));
        colorTable.put("crimson", new Integer(0xDC143C));
        colorTable.put("cyan", new Integer(0x00FFFF));
        colorTable.put("darkblue", new Integer(0x00008B));
        colorTable.put("darkcyan", new Integer(0x008B8B));
        colorTable.put("darkgoldenrod", new Integer(0xB8860B));
        colorTable.put("darkgray", new Integer(0xA9A9A9));
        colorTable.put("darkgreen", new Integer(0x006400));
        colorTable.put("darkgrey", new Integer(0xA9A9A9));
        colorTable.put("darkkhaki", new Integer(0xBDB76B));
        colorTable.put("darkmagenta", new Integer(0x8B008B));
        colorTable.put("darkolivegreen", new Integer(0x556B2F));
        colorTable.put("darkorange", new Integer(0xFF8C00));
        colorTable.put("darkorchid", new Integer(0x9932CC));
        colorTable.put("darkred", new Integer(0x8B0000));
        colorTable.put("darksalmon", new Integer(0xE9967A));
        colorTable.put("darkseagreen", new Integer(0x8FBC8F));
        colorTable.put("darkslateblue", new Integer(0x483D8B));
        colorTable.put("darkslategray", new Integer(0x2F4F4F));
        colorTable.put("darkslategrey", new Integer(0x2F4F4F));
        colorTable.put("darkturquoise", new Integer(0x00CED1));
        colorTable.put("darkviolet", new Integer(0x9400D3));
        colorTable.put("deeppink", new Integer(0xFF1493));
        colorTable.put("deepskyblue", new Integer(0x00BFFF));
        colorTable.put("dimgray", new Integer(0x696969));
        colorTable.put("dimgrey", new Integer(0x696969));
        colorTable.put("dodgerblue", new Integer(0x1E90FF));
        colorTable.put("firebrick", new Integer(0xB22222));
        colorTable.put("floralwhite", new Integer(0xFFFAF0));
        colorTable.put("forestgreen", new Integer(0x228B22));
        colorTable.put("fuchsia", new Integer(0xFF00FF));
        colorTable.put("gainsboro", new Integer(0xDCDCDC));
        colorTable.put("ghostwhite", new Integer(0xF8F8FF));
        colorTable.put("gold", new Integer(0xFFD700));
        colorTable.put("goldenrod", new Integer(0xDAA520));
        colorTable.put("gray", new Integer(0x808080));
        colorTable.put("green", new Integer(0x008000));
        colorTable.put("greenyellow", new Integer(0xADFF2F));
        colorTable.put("grey", new Integer(0x808080));
        colorTable.put("honeydew", new Integer(0xF0FFF0));
        colorTable.put("hotpink", new Integer(0xFF69B4));
        colorTable.put("indianred", new Integer(0xCD5C5C));
        colorTable.put("indigo", new Integer(0x4B0082));
        colorTable.put("ivory", new Integer(0xFFFFF0));
        colorTable.put("khaki", new Integer(0xF0E68C));
        colorTable.put("lavender", new Integer(0xE6E6FA));
        colorTable.put("lavenderblush", new Integer(0xFFF0F5));
        colorTable.put("lawngreen", new Integer(0x7CFC00));
        colorTable.put("lemonchiffon", new Integer(0xFFFACD));
        colorTable.put("lightblue", new Integer(0xADD8E6));
        colorTable.put("lightcoral", new Integer(0xF08080));
        colorTable.put("lightcyan", new Integer(0xE0FFFF));
        colorTable.put("lightgoldenrodyellow", new Integer(0xFAFAD2));
        colorTable.put("lightgray", new Integer(0xD3D3D3));
        colorTable.put("lightgreen", new Integer(0x90EE90));
        colorTable.put("lightgrey", new Integer(0xD3D3D3));
        colorTable.put("lightpink", new Integer(0xFFB6C1));
        colorTable.put("lightsalmon", new Integer(0xFFA07A));
        colorTable.put("lightseagreen", new Integer(0x20B2AA));
        colorTable.put("lightskyblue", new Integer(0x87CEFA));
        colorTable.put("lightslategray", new Integer(0x778899));
        colorTable.put("lightslategrey", new Integer(0x778899));
        colorTable.put("lightsteelblue", new Integer(0xB0C4DE));
        colorTable.put("lightyellow", new Integer(0xFFFFE0));
        colorTable.put("lime", new Integer(0x00FF00));
        colorTable.put("limegreen", new Integer(0x32CD32));
        colorTable.put("linen", new Integer(0xFAF0E6));
        colorTable.put("magenta", new Integer(0xFF00FF));
        colorTable.put("maroon", new Integer(0x800000));
        colorTable.put("mediumaquamarine", new Integer(0x66CDAA));
        colorTable.put("mediumblue", new Integer(0x0000CD));
        colorTable.put("mediumorchid", new Integer(0xBA55D3));
        colorTable.put("mediumpurple", new Integer(0x9370DB));
        colorTable.put("mediumseagreen", new Integer(0x3CB371));
        colorTable.put("mediumslateblue", new Integer(0x7B68EE));
        colorTable.put("mediumspringgreen", new Integer(0x00FA9A));
        colorTable.put("mediumturquoise", new Integer(0x48D1CC));
        colorTable.put("mediumvioletred", new Integer(0xC71585));
        colorTable.put("midnightblue", new Integer(0x191970));
        colorTable.put("mintcream", new Integer(0xF5FFFA));
        colorTable.put("mistyrose", new Integer(0xFFE4E1));
        colorTable.put("moccasin", new Integer(0xFFE4B5));
        colorTable.put("navajowhite", new Integer(0xFFDEAD));
        colorTable.put("navy", new Integer(0x000080));
        colorTable.put("oldlace", new Integer(0xFDF5E6));
        colorTable.put("olive", new Integer(0x808000));
        colorTable.put("olivedrab", new Integer(0x6B8E23));
        colorTable.put("orange", new Integer(0xFFA500));
        colorTable.put("orangered", new Integer(0xFF4500));
        colorTable.put("orchid", new Integer(0xDA70D6));
        colorTable.put("palegoldenrod", new Integer(0xEEE8AA));
        colorTable.put("palegreen", new Integer(0x98FB98));
        colorTable.put("paleturquoise", new Integer(0xAFEEEE));
        colorTable.put("palevioletred", new Integer(0xDB7093));
        colorTable.put("papayawhip", new Integer(0xFFEFD5));
        colorTable.put("peachpuff", new Integer(0xFFDAB9));
        colorTable.put("peru", new Integer(0xCD853F));
        colorTable.put("pink", new Integer(0xFFC0CB));
        colorTable.put("plum", new Integer(0xDDA0DD));
        colorTable.put("powderblue", new Integer(0xB0E0E6));
        colorTable.put("purple", new Integer(0x800080));
        colorTable.put("red", new Integer(0xFF0000));
        colorTable.put("rosybrown", new Integer(0xBC8F8F));
        colorTable.put("royalblue", new Integer(0x4169E1));
        colorTable.put("saddlebrown", new Integer(0x8B4513));
        colorTable.put("salmon", new Integer(0xFA8072));
        colorTable.put("sandybrown", new Integer(0xF4A460));
        colorTable.put("seagreen", new Integer(0x2E8B57));
        colorTable.put("seashell", new Integer(0xFFF5EE));
        colorTable.put("sienna", new Integer(0xA0522D));
        colorTable.put("silver", new Integer(0xC0C0C0));
        colorTable.put("skyblue", new Integer(0x87CEEB));
        colorTable.put("slateblue", new Integer(0x6A5ACD));
        colorTable.put("slategray", new Integer(0x708090));
        colorTable.put("slategrey", new Integer(0x708090));
        colorTable.put("snow", new Integer(0xFFFAFA));
        colorTable.put("springgreen", new Integer(0x00FF7F));
        colorTable.put("steelblue", new Integer(0x4682B4));
        colorTable.put("tan", new Integer(0xD2B48C));
        colorTable.put("teal", new Integer(0x008080));
        colorTable.put("thistle", new Integer(0xD8BFD8));
        colorTable.put("tomato", new Integer(0xFF6347));
        colorTable.put("turquoise", new Integer(0x40E0D0));
        colorTable.put("violet", new Integer(0xEE82EE));
        colorTable.put("wheat", new Integer(0xF5DEB3));
        colorTable.put("white", new Integer(0xFFFFFF));
        colorTable.put("whitesmoke", new Integer(0xF5F5F5));
        colorTable.put("yellow", new Integer(0xFFFF00));
        colorTable.put("yellowgreen", new Integer(0x9ACD32));

        colorTable.put("flavor", new Integer(0x55135B));
        colorTable.put("currentColor", new Integer(0x000000));
    
        // Many more values defined in CSS3 but they come from system colors.
        colorTable.put("activeborder", new Integer(SystemColor.windowBorder.getRGB()));
        // Each system color is read once, at class load, with getRGB, so later desktop changes are
        // not seen. getRGB includes alpha bits, but textToColor rebuilds the Color with new
        // Color(int), which drops them and makes the result opaque.
        colorTable.put("activecaption", new Integer(SystemColor.activeCaption.getRGB()));
        colorTable.put("appworkspace", new Integer(SystemColor.desktop.getRGB()));
        colorTable.put("background", new Integer(SystemColor.desktop.getRGB()));
        colorTable.put("buttonface", new Integer(SystemColor.control.getRGB()));
        colorTable.put("buttonhighlight", new Integer(SystemColor.controlLtHighlight.getRGB()));
        colorTable.put("buttonshadow", new Integer(SystemColor.controlDkShadow.getRGB()));
        colorTable.put("buttontext", new Integer(SystemColor.controlText.getRGB()));
        colorTable.put("captiontext", new Integer(SystemColor.activeCaptionText.getRGB()));
        colorTable.put("graytext", new Integer(SystemColor.textInactiveText.getRGB()));
        colorTable.put("highlight", new Integer(SystemColor.textHighlight.getRGB()));
        colorTable.put("highlighttext", new Integer(SystemColor.textHighlightText.getRGB()));
        colorTable.put("inactiveborder", new Integer(SystemColor.windowBorder.getRGB()));
        colorTable.put("inactivecaption", new Integer(SystemColor.inactiveCaption.getRGB()));
        colorTable.put("inactivecaptiontext", new Integer(SystemColor.inactiveCaptionText.getRGB()));
        colorTable.put("infobackground", new Integer(SystemColor.info.getRGB()));
        colorTable.put("infotext", new Integer(SystemColor.infoText.getRGB()));
        colorTable.put("menu", new Integer(SystemColor.menu.getRGB()));
        colorTable.put("menutext", new Integer(SystemColor.menuText.getRGB()));
        colorTable.put("scrollbar", new Integer(SystemColor.scrollbar.getRGB()));
        colorTable.put("threeddarkshadow", new Integer(SystemColor.controlDkShadow.getRGB()));
        colorTable.put("threedface", new Integer(SystemColor.control.getRGB()));
        colorTable.put("threedhighlight", new Integer(SystemColor.controlHighlight.getRGB()));
        colorTable.put("threedlightshadow", new Integer(SystemColor.controlLtHighlight.getRGB()));
        colorTable.put("threedshadow", new Integer(SystemColor.controlShadow.getRGB()));
        colorTable.put("window", new Integer(SystemColor.window.getRGB()));
        colorTable.put("windowframe", new Integer(SystemColor.windowBorder.getRGB()));
        colorTable.put("windowtext", new Integer(SystemColor.windowText.getRGB()));
    }

    /**
     * Turns CSS-style color text into a Color, or returns null for null input. The first form that
     * matches returns; a form that is recognised but fails its pattern falls through to the
     * DOMException at the end. Malformed hex input throws IllegalArgumentException instead.
     */
    public static final Color textToColor(String text) {
        if (text == null) {
            return null;
        }

        // Lowercasing makes every lookup case-insensitive, for example "  Red " becomes "red". Hex
        // digits are lowercased too, which parseInt accepts with radix 16.
        text = text.trim().toLowerCase();

        // Returns the shared TRANSPARENT_COLOR instance rather than a new Color.
        if ("transparent".equals(text)) { // Needs to be first (not a known color).
            return TRANSPARENT_COLOR;
        }
        // A table hit ends the call; new Color(int) treats the stored value as opaque RGB.
        Integer integerColorValue = (Integer) colorTable.get(text);
        if (integerColorValue != null) {
            return new Color(integerColorValue.intValue());
        }

        // Every branch below uses len to check the closing parenthesis and to strip the function
        // prefix and suffix.
        int len = text.length();

        //    Deal with '#' prefixed color specifications.
        if (text.charAt(0) == '#') {
            //  Handle "#fff" -> "#ffffff" ...
            if (len == 4) {
                // Each shorthand digit is doubled, so "#f0a" becomes "#ff00aa".
                text = "#" + text.charAt(1) + text.charAt(1) //
                        + text.charAt(2) + text.charAt(2) //
                        + text.charAt(3) + text.charAt(3);

            } else if (len != 7) {
                // Any other length, such as "#ffff", is rejected here with
                // IllegalArgumentException, not with the DOMException used by the other forms.
                throw new IllegalArgumentException("Invalid color specification: " + text);
            }
            // The six hex digits are parsed as 0xRRGGBB, so "#ffffff" gives 16777215, which is
            // white. Color(int) ignores the top byte, so the result is always opaque.
            return new Color(Integer.parseInt(text.substring(1), 16));
        }

        // The prefix and the comma count choose the branch: "rgb(1,2,3,4)" splits into 4 pieces.
        // "rgba(" never starts with "rgb(", so the order of the rgb and rgba branches does not
        // affect which one runs.
        if ((text.startsWith("rgb(")) && (text.charAt(len - 1) == ')') && (text.split(",").length == 4)) {
        	// A single '%' anywhere switches all four values to the percentage pattern. The test
        	// uses "> 0" because index 0 always holds 'r'.
        	boolean percentSign = (text.indexOf('%') > 0);
        	Pattern pattern = percentSign ? COLOR_PATTERN_4_PERCENTAGES : COLOR_PATTERN_4_VALUES;
            // substring(4, len - 1) strips "rgb(" and ")" so the pattern sees only the comma list.
            Matcher matcher = pattern.matcher(text.substring(4, len - 1));
            if (matcher.matches()){
                int r = Integer.parseInt(matcher.group(1));
                int g = Integer.parseInt(matcher.group(2));
                int b = Integer.parseInt(matcher.group(3));
                // The alpha is read as an int, so this branch expects a 0-255 alpha as written by
                // colorToText, for example "rgb(255,0,0,128)".
                int a = Integer.parseInt(matcher.group(4));
                if (percentSign) {  //  Interpret integer percentages.
                    // Integer division truncates, so 50% gives 50 * 255 / 100 = 127. The alpha is
                    // scaled the same way as the color channels.
                    return new Color((r * 255 / 100), (g * 255 / 100), (b * 255 / 100), (a * 255 / 100));
                } else {
                    // Color's constructor throws IllegalArgumentException for any component
                    // outside 0-255.
                    return new Color(r, g, b, a);
                }
            }

        } else if ((text.startsWith("rgba(")) && (text.charAt(len - 1) == ')') && (text.split(",").length == 4)) {
        	// The same percent test as the four-part rgb branch, but here the alpha is parsed as a
        	// float rather than an int.
        	boolean percentSign = (text.indexOf('%') > 0);
        	Pattern pattern = percentSign ? COLOR_PATTERN_4_PERCENTAGES : COLOR_PATTERN_4_VALUES;
            // substring(5, len - 1) strips "rgba(" and ")".
            Matcher matcher = pattern.matcher(text.substring(5, len - 1));
            if (matcher.matches()) {
                int r = Integer.parseInt(matcher.group(1));
                int g = Integer.parseInt(matcher.group(2));
                int b = Integer.parseInt(matcher.group(3));
                // The alpha is a fraction, scaled by 255 and truncated: 0.5 gives (int) 127.5 =
                // 127.
                float a = Float.parseFloat(matcher.group(4));
                if (percentSign) {  //  Interpret integer percentages.
                    // In the percent form only the color channels are divided by 100; the alpha is
                    // still treated as a 0-1 fraction.
                    return new Color((r * 255 / 100), (g * 255 / 100), (b * 255 / 100), (int) (a * 255));
                } else {
                    return new Color(r, g, b, (int) (a * 255));
                }
            }

        } else if ((text.startsWith("rgb(")) && (text.charAt(len - 1) == ')') && (text.split(",").length == 3)) {
        	// Three-part rgb creates an opaque color, since no alpha is passed.
        	boolean percentSign = (text.indexOf('%') > 0);
        	Pattern pattern = percentSign ? COLOR_PATTERN_3_PERCENTAGES : COLOR_PATTERN_3_VALUES;
            Matcher matcher = pattern.matcher(text.substring(4, len - 1));
            if (matcher.matches()) {
                int r = Integer.parseInt(matcher.group(1));
                int g = Integer.parseInt(matcher.group(2));
                int b = Integer.parseInt(matcher.group(3));
                if (percentSign) {  // Interpret integer percentages.
                    // For example, rgb(100%,50%,0%) gives 255, 127 and 0.
                    return new Color((r * 255 / 100), (g * 255 / 100), (b * 255 / 100));
                } else {
                    return new Color(r, g, b);
                }
            }

        } else if ((text.startsWith("hsl("))
                && (text.charAt(len - 1) == ')')
                && (text.split(",").length == 3)) {
        	// hsl always uses the percentage pattern, so only the hue may omit its percent sign,
        	// as in "hsl(120,100%,50%)".
        	Pattern pattern = COLOR_PATTERN_3_PERCENTAGES;
            Matcher matcher = pattern.matcher(text.substring(4, len - 1));
            if (matcher.matches()) {
                // Hue degrees are divided by 360 and saturation and lightness by 100, giving the
                // 0-1 fractions that HSLAtoRGBA expects.
                float H = Integer.parseInt(matcher.group(1)) / 360f;
                float S = Integer.parseInt(matcher.group(2)) / 100f;
                float L = Integer.parseInt(matcher.group(3)) / 100f;
                return new Color(HSLAtoRGBA(H, S, L, 0)); //alpha = 0 is ignored anyway
            }
        } else if ((text.startsWith("hsla("))
                && (text.charAt(len - 1) == ')')
                && (text.split(",").length == 4)) {
        	Pattern pattern = COLOR_PATTERN_4_PERCENTAGES;
            Matcher matcher = pattern.matcher(text.substring(5, len - 1));
            if (matcher.matches()) {
                float H = Integer.parseInt(matcher.group(1)) / 360f;
                float S = Integer.parseInt(matcher.group(2)) / 100f;
                float L = Integer.parseInt(matcher.group(3)) / 100f;
                // The fractional alpha is scaled to 0-255 and passed to HSLAtoRGBA, which puts it
                // in the top byte; 0.5 gives 127.
                int A = (int) (Float.parseFloat(matcher.group(4)) * 255);
                // The hasalpha flag true makes Color keep the top byte that HSLAtoRGBA packed.
                return new Color(HSLAtoRGBA(H, S, L, A), true);
            }


        } else {
            // The fallback for any other text: digits with optional leading minus signs, for
            // example "-16777216".
            Matcher matcher = Pattern.compile("-*\\d+").matcher(text);
            if (matcher.matches()) {  //  Interpret integer colour values.
                // The int is read as 0xAARRGGBB with its alpha kept, so -16777216 (0xFF000000)
                // gives opaque black.
                return new Color(Integer.parseInt(text), true);
            }
        }
        //   Common to all branches above if any of them fail (!)
        throw new DOMException(DOMException.SYNTAX_ERR, "Invalid color specification: " + text);
    }

    /**
     * Writes a color as "rgb(r,g,b)" with integer channels, adding a fourth 0-255 alpha only when
     * the color is not opaque. Null is written as white, "rgb(255,255,255)".
     */
    public static final String colorToText(Color color) {
        if (color == null) {
            color = Color.white;
        }

        int alpha = color.getAlpha();
        // The text is built in the same comma-separated integer form that COLOR_PATTERN_3_VALUES
        // and COLOR_PATTERN_4_VALUES accept, with no spaces.
        StringBuffer text = new StringBuffer("rgb(");
        text.append(color.getRed()).append(',').append(color.getGreen()).append(',').append(
                color.getBlue());
        // Opaque colors omit the alpha. Otherwise Color(255,0,0,128) becomes "rgb(255,0,0,128)",
        // which the four-value rgb branch of textToColor reads back with the same alpha.
        if (alpha != 255) {
            text.append(',').append(alpha);
        }
        text.append(')');
        return text.toString();
    }

    /**
     * Color(0, true) has all four channels, alpha included, at zero. textToColor can only run
     * after class initialization finishes, so this field is already set by then.
     */
    public final static Color TRANSPARENT_COLOR = new Color(0, true);

    /**
     * Linear interpolation per channel between c1 at x1 and c2 at x2; the result is always opaque,
     * ignoring both alphas. x1 must differ from x2, or the integer division throws
     * ArithmeticException.
     */
    public static final Color interpolateColor(Color c1, int x1, Color c2, int x2, int x) {
        int r1 = c1.getRed();
        int g1 = c1.getGreen();
        int b1 = c1.getBlue();
        int dx1 = x - x1;
        int dx2 = x2 - x1;
        // Multiplying before dividing keeps precision. From black at 0 to white at 10, x = 5 gives
        // 0 + 5 * 255 / 10 = 127 for each channel.
        int r = (r1 + dx1 * (c2.getRed() - r1) / dx2);
        int g = (g1 + dx1 * (c2.getGreen() - g1) / dx2);
        int b = (b1 + dx1 * (c2.getBlue() - b1) / dx2);
        return new Color(r, g, b);
    }

    /**
     * Uses the same formula in double precision, truncating each channel by the cast. In both
     * versions, an x outside x1..x2 can push a channel outside 0-255, and Color then throws
     * IllegalArgumentException.
     */
    public static final Color interpolateColor(Color c1, double x1, Color c2, double x2, double x) {
        int r1 = c1.getRed();
        int g1 = c1.getGreen();
        int b1 = c1.getBlue();
        double dx1 = x - x1;
        double dx2 = x2 - x1;
        // Truncation rounds toward zero: from 0 to 255 with x = 0.5 between 0 and 1 gives (int)
        // 127.5 = 127.
        int r = (int) (r1 + dx1 * (c2.getRed() - r1) / dx2);
        int g = (int) (g1 + dx1 * (c2.getGreen() - g1) / dx2);
        int b = (int) (b1 + dx1 * (c2.getBlue() - b1) / dx2);
        return new Color(r, g, b);
    }

    /**
     * Takes h, s and l as 0-1 fractions and a as 0-255, and returns a packed 0xAARRGGBB int.
     * textToColor passes a = 0 for hsl, where Color(int) ignores it anyway.
     */
    public static int HSLAtoRGBA(float h, float s, float l, int a) {
        float r;//[0-1]
        float g;//[0-1]
        float b;//[0-1]
        float v1;
        float v2;

        // v2 is the channel maximum and v1 the minimum. For s = 1 and l = 0.5, v2 = 0.5 * 2 = 1
        // and v1 = 2 * 0.5 - 1 = 0.
        if (l <= 0.5f) {
            v2 = l * (1 + s);
        } else {
            v2 = (l + s) - (l * s);
        }
        v1 = 2 * l - v2;
        // Red samples the hue one third of a turn ahead and blue one third behind. For
        // hsl(0,100%,50%), red is hueToRGB(0, 1, 0.333) = 1, green is hueToRGB(0, 1, 0) = 0, and
        // blue wraps to 0.667 and returns 0, which gives 0xFF0000.
        r = hueToRGB(v1, v2, h + 0.33333333f);
        g = hueToRGB(v1, v2, h);
        b = hueToRGB(v1, v2, h - 0.33333333f);
        // The four parts occupy separate bytes, so + works like a bitwise or. a = 255 makes the
        // int negative, but the bits are still 0xFF in the top byte.
        return (a << 24) + ((int) (r * 255) << 16) + ((int) (g * 255) << 8) + (int) (b * 255);
    }

    /**
     * Returns one channel value from the hue position vH, given the min v1 and max v2: it rises
     * from v1 to v2, holds at v2, falls back to v1, then stays at v1.
     */
    private static float hueToRGB(float v1, float v2, float vH) {
        // The ±1/3 offsets keep vH within -1/3..4/3 when h is in 0-1, so a single add or subtract
        // wraps it back into 0-1.
        if (vH < 0) {
            vH += 1;
        }
        if (vH > 1) {
            vH -= 1;
        }
        // First sixth of the turn: a linear ramp from v1 up to v2.
        if ((6 * vH) < 1) {
            return v1 + (v2 - v1) * vH * 6;
        }
        // Up to one half: held at the maximum.
        if ((2 * vH) < 1) {
            return v2;
        }
        // Up to two thirds: a linear ramp down from v2 to v1, reaching v1 at vH = 0.6666667.
        if ((3 * vH) < 2) {
            return v1 + (v2 - v1) * (0.6666667f - vH) * 6;
        }

        // The last third of the turn stays at the minimum.
        return v1;
    }
}
