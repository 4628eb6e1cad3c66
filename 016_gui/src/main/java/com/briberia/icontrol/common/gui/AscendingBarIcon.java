package com.briberia.icontrol.common.gui;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.Icon;

/**
 * The AscendingBarIcon displays an integer-based value in a cheerful ascending
 * bar fashion.  Think light switches.  
 */
public class AscendingBarIcon
    implements Icon
{

    private static final long serialVersionUID = 400L;

    /**
     * Colors run from the lowest bar to the highest. With the default five bars, each bar gets one
     * entry.
     */
    public static final Color[] DEFAULT_COLORS = {
        MTBeanConstants.ALARM_RED, Color.ORANGE, MTBeanConstants.ALARM_YELLOW, 
        MTBeanConstants.ALARM_GREEN, MTBeanConstants.ALARM_GREEN};

    public static final Color DEFAULT_EMPTY_COLOR = Color.GRAY;
    public static final int DEFAULT_WIDTH = 32;
    public static final int DEFAULT_HEIGHT = 14;
    public static final int DEFAULT_MIN = 0;
    public static final int DEFAULT_MAX = 100;
    public static final int UNKNOWN_VALUE = -1;
    /**
     * Color map key for levels below min. getCurrentBarLevel returns it for such values.
     */
    public final static int UNDERMIN_KEY = Integer.MIN_VALUE;
    public final static int OVERMAX_KEY = Integer.MAX_VALUE;

    private final int iconWidth;
    private final int iconHeight;
    private int min = DEFAULT_MIN;
    private int max = DEFAULT_MAX;
    private Color[] frontColors = DEFAULT_COLORS;
    private Color backColor = DEFAULT_EMPTY_COLOR;
    /**
     * Keyed by Integer bar level. setColorMapping replaces the whole map rather than changing it
     * in place.
     */
    private Map colorMap = createColorMap();
    private int barTotal = DEFAULT_COLORS.length;
    private int currentValue;


    /**
     * Creates a new AscendingBarIcon using defaults.  An unknown state 
     * will display as no bars filled in. 
     * @see #UNKNOWN_VALUE
     */
    public AscendingBarIcon()
    {
        this(UNKNOWN_VALUE);
    }


    /**
     * Creates a new AscendingBarIcon using the specified value.
     */
    public AscendingBarIcon(int value)
    {
        this(value, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }


    /**
     * Creates a new AscendingBarIcon using the specified value, width and
     * height dimensions.
     */
    public AscendingBarIcon(int value, int width, int height)
    {
        currentValue = value;
        iconWidth = width;
        iconHeight = height;
        // This is an overridable call in a constructor, so a subclass override runs before that
        // subclass's fields are set.
        initColorMappings();
    }


    /**
     * Sets up range-to-color mappings using the specified {@link #getFrontColors front colors}
     * and maximum bar count.  Stipulates that even {@link #UNDERMIN_KEY undermin} values
     * share the same color as the {@link #getBackColor background}.  Similarly, 
     * {@link #OVERMAX_KEY overmax} values are to be mapped green.
     */
    protected void initColorMappings()
    {
        Color[] colors = getFrontColors();
        int count = getBarTotal();
        // Spreads the colors evenly over the bars. For example, 10 bars and 5 colors give stepSize
        // 2, so bars 1-2 get colors[0] and bars 3-4 get colors[1]. The array must not be empty
        // when count > 0.
        double stepSize = 1.0 * count / colors.length;
        for (int i = 0; i < count; i++)
        {
            int colorIndex = (int)(i / stepSize);
            Color c = colors[colorIndex];
            // Keys start at 1 to match the levels returned by getCurrentBarLevel.
            int key = i + 1;
            setColorMapping(key, c);
        }
        setColorMapping(UNDERMIN_KEY, getBackColor());
        setColorMapping(OVERMAX_KEY, MTBeanConstants.ALARM_GREEN);
    }


    /**
     * @see javax.swing.Icon#getIconWidth()
     */
    public int getIconWidth()
    {
        return iconWidth;
    }


    /**
     * @see javax.swing.Icon#getIconHeight()
     */
    public int getIconHeight()
    {
        return iconHeight;
    }


    public int getBarTotal()
    {
        return barTotal;
    }


    /**
     * Mappings are not rebuilt here. Levels with no key get a null color and are painted in the
     * back color.
     */
    public void setBarTotal(int total)
    {
        barTotal = total;
    }


    public int getMin()
    {
        return min;
    }


    public void setMin(int min)
    {
        this.min = min;
    }


    public int getMax()
    {
        return max;
    }


    public void setMax(int max)
    {
        this.max = max;
    }


    public int getCurrentValue()
    {
        return currentValue;
    }


    public void setCurrentValue(int value)
    {
        currentValue = value;
    }


    public Color[] getFrontColors()
    {
        return frontColors;
    }


    public void setFrontColors(Color[] frontColors)
    {
        this.frontColors = frontColors;
        initColorMappings();
    }


    public Color getBackColor()
    {
        return backColor;
    }


    public void setBackColor(Color color)
    {
        // The UNDERMIN_KEY mapping keeps the back color it had when initColorMappings last ran.
        backColor = color;
    }


    public Color getColorMapping(int key)
    {
        return (Color)colorMap.get(new Integer(key));
    }


    /**
     * Builds a copy and swaps it in, so a map obtained before this call does not change.
     */
    public void setColorMapping(int key, Color color)
    {
        Map map = cloneColorMap();
        map.put(new Integer(key), color);
        colorMap = map;
    }


    public void clearColorMap()
    {
        Map map = createColorMap();
        colorMap = map;
    }


    protected Map cloneColorMap()
    {
        Map map = createColorMap();
        map.putAll(colorMap);
        return map;
    }


    /**
     * Gets the {@link Color} specified by the current {@link #getColorMapping color map}
     * for the {@link #getCurrentValue current value}.  This method does not 
     * return {@link #getBackColor background colors}.  
     * @see #getColorMapping
     */
    public Color getCurrentColorMapping()
    {
        int value = getCurrentValue();
        // Returns null below min, and paint then uses the back color. A value above max uses the
        // OVERMAX_KEY mapping.
        if (value >= getMin() && value <= getMax())
        {
            int key = getCurrentBarLevel();
            return getColorMapping(key);
        }
        else if (value > getMax())
        {
            return getColorMapping(OVERMAX_KEY);
        }
        else
        {
            // out of bounds
            return null;
        }
    }


    /**
     * Gets the current bar level identifier {@link #getCurrentValue relative to the}
     * {@link #getMin min}-{@link #getMax max} thresholds.  Values below the min
     * yield {@link #UNDERMIN_KEY}; values above the max yield the bar total.
     */
    public int getCurrentBarLevel()
    {
        int value = getCurrentValue();
        int vmin = getMin();
        if (value < vmin)
        {
            return UNDERMIN_KEY;
        }
        else
        {
            int vmax = getMax();
            if (value > vmax)
            {
                return getBarTotal();
            }
            else
            {
                // Otherwise compute barNum based on its position relative to vmin-vmax range: 
                int range = vmax - vmin;
                int v = value - vmin;
                double ratio = range > 0 ? 1.0 * v / range : 0;
                int level = ratio == 0 ? 1 : (int)Math.ceil(ratio * getBarTotal());
                return level;
            }
        }
    }


    /**
     * @see javax.swing.Icon#paintIcon(java.awt.Component, java.awt.Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.translate(x, y);
        paint(g);
        g.translate(-x, -y);
    }


    protected void paint(Graphics g)
    {
        if (getIconWidth() == 0 || getIconHeight() == 0)
        {
            return;
        }
        else
        {
            // Draw inital background color
            drawBars(g, getBackColor(), getBarTotal());
            Color c = getCurrentColorMapping();
            if (c == null)
            {
                c = getBackColor();
                if (c == null)
                {
                    // still null?
                    return;
                }
            }
            int barLevel = getCurrentBarLevel();
            drawBars(g, c, barLevel);
        }
    }


    protected void drawBars(Graphics g, Color color, int barLevel)
    {
        int h = getIconHeight();
        int barWidth = getBarWidth();
        int indent = 3;
        g.setColor(color);
        // Clamped to the bar count. UNDERMIN_KEY is negative, so nothing is drawn for it.
        int total = Math.min(barLevel, getBarTotal());
        for( int i = 0; i < total; i++ )
        {
            int barHeight = getBarHeight(i);
            // 3px left indent and a 1px gap. At the 32px default, each bar is (int)(32*0.8/5) =
            // 5px wide, at x = 3, 9, 15, 21, 27.
            int x = indent + i * barWidth + 1 * i;
            int y = h - barHeight;
            g.fillRect(x, y, barWidth, barHeight);
        }
    }


    protected int getBarWidth()
    {
        int w = getIconWidth();
        double ratio = .80;
        return (int)(w * ratio / getBarTotal());
    }


    protected int getBarHeight(int index)
    {
        // Heights are 3, 5, 7, and so on. At the 14px default height, five bars reach 11px.
        return 3 + index * 2;
    }


    protected static Map createColorMap()
    {
        return new TreeMap();
    }


    /**
     * Creates an {@link AscendingBarIcon}-specific {@link IconAdapter}
     */
    public static IconAdapter createAdapter()
    {
        return createAdapter(new AscendingBarIcon());
    }


    public static IconAdapter createAdapter(AscendingBarIcon icon)
    {
        return new AdapterImpl(icon);
    }

    /**
     * Adapts objects to {@link AscendingBarIcon}s.
     */
    private static class AdapterImpl
        implements IconAdapter
    {
        private final AscendingBarIcon icon;


        public AdapterImpl(AscendingBarIcon icon)
        {
            this.icon = icon;
        }


        /**
         * Every call changes and returns the same icon instance. A non-Number value sets
         * UNKNOWN_VALUE, and a Number is truncated by intValue.
         */
        public Icon adaptIcon(Object value)
        {
            int newValue = UNKNOWN_VALUE;
            if (value instanceof Number)
            {
                newValue = ((Number)value).intValue();
            }
            icon.setCurrentValue(newValue);
            return icon;
        }

    }

}
