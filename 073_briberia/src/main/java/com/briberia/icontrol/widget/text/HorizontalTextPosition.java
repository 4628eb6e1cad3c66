package com.briberia.icontrol.widget.text;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * An enumeration representing possible horizontal positions of text, relative
 * to some graphical element, e.g. the border of a Panel.
 */
public class HorizontalTextPosition extends ValuedEnum {

    /**
     * Constant to represent the LEFT position.
     */
    public static final int LEFT_ID = SwingConstants.LEFT;
    /**
     * Constant to represent the CENTER position.
     */
    public static final int CENTER_ID = SwingConstants.CENTER;
    /**
     * Constant to represent the RIGHT position.
     */
    public static final int RIGHT_ID = SwingConstants.RIGHT;
    /**
     * Constant to represent the LEADING position.
     */
    public static final int LEADING_ID = SwingConstants.LEADING;
    /**
     * Constant to represent the TRAILING position.
     */
    public static final int TRAILING_ID = SwingConstants.TRAILING;
    /**
     * An {@code HorizontalTextPosition} representing text to the left of the
     * contents.
     */
    public static final HorizontalTextPosition LEFT =
        new HorizontalTextPosition("Left", LEFT_ID);
    /**
     * An {@code HorizontalTextPosition} representing text at center.
     */
    public static final HorizontalTextPosition CENTER =
        new HorizontalTextPosition("Center", CENTER_ID);
    /**
     * An {@code HorizontalTextPosition} representing text to the right of the
     * contents.
     */
    public static final HorizontalTextPosition RIGHT =
        new HorizontalTextPosition("Right", RIGHT_ID);
    /**
     * An {@code HorizontalTextPosition} representing text to the leading of
     * the contents.
     */
    public static final HorizontalTextPosition LEADING =
        new HorizontalTextPosition("Leading", LEADING_ID);
    /**
     * An {@code HorizontalTextPosition} representing text to the trailing of
     * the contents.
     */
    public static final HorizontalTextPosition TRAILING =
        new HorizontalTextPosition("Trailing", TRAILING_ID);

    /**
     * Constructs a new valued <code>Enum</code> object.
     * <p>
     * <code>Enum</code> is abstract - subclasses must provide a public static
     * factory method that will either invoke this method or the protected
     * constructor.
     * </p>
     * 
     * @param aName
     *            the name of the Enum
     * @param aValue
     *            the value of the Enum
     */
    private HorizontalTextPosition(String aName, int aValue) {
        // The name ("Left", "Center", ...) is what TextModel writes to XML and reads back through
        // getEnum(String). Renaming a constant stops saved documents from matching it. The values
        // are the SwingConstants ids, so they can go straight to Swing.
        super(aName, aValue);
    }

    /**
     * Gets the Enum object for the specified name.
     * 
     * @param aName
     *            the name of the Enum to get, maybe null
     * @return the enum, never null
     */
    public static HorizontalTextPosition getEnum(String aName) {
        // Matching is exact and case sensitive: "Left" finds LEFT, but "left" does not. TextModel
        // uses this for non-numeric horizontalTextPos attributes.
        return (HorizontalTextPosition) getEnum(HorizontalTextPosition.class,
            aName);
    }

    /**
     * Gets the Enum object for the specified value.
     * 
     * @param aValue
     *            the value of the Enum to get
     * @return the enum, never null
     */
    public static HorizontalTextPosition getEnum(int aValue) {
        // TextModel uses this when the attribute is all digits. For example, "4" gives RIGHT,
        // because SwingConstants.RIGHT is 4.
        return (HorizontalTextPosition) getEnum(HorizontalTextPosition.class,
            aValue);
    }

    /**
     * Gets the valued Enum map.
     * 
     * @return the enum Map
     */
    public static Map<String, HorizontalTextPosition> getEnumMap() {
        // The map is keyed by the display names above.
        return getEnumMap(HorizontalTextPosition.class);
    }

    /**
     * Gets the valued Enum list.
     * 
     * @return the enum List
     */
    public static List<HorizontalTextPosition> getEnumList() {
        // The list is in declaration order: Left, Center, Right, Leading, Trailing.
        return getEnumList(HorizontalTextPosition.class);
    }

    /**
     * Gets an iterator over the valued Enum.
     * 
     * @return an iterator of the Enum objects
     */
    public static Iterator<HorizontalTextPosition> iterator() {
        // The iterator follows the same declaration order as getEnumList().
        return iterator(HorizontalTextPosition.class);
    }
}
