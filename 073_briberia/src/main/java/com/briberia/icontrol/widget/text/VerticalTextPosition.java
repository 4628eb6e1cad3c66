package com.briberia.icontrol.widget.text;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.SwingConstants;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * An enumeration representing possible vertical positions of text, relative to
 * some graphical element, e.g. the border of a Panel.
 */
public class VerticalTextPosition extends ValuedEnum {

    /**
     * Constant to represent the ABOVE position.
     */
    public static final int ABOVE_ID = SwingConstants.TOP;
    /**
     * Constant to represent the INSIDE position.
     */
    public static final int INSIDE_ID = SwingConstants.CENTER;
    /**
     * Constant to represent the BELOW position.
     */
    public static final int BELOW_ID = SwingConstants.BOTTOM;

    /**
     * An {@code VerticalTextPosition} representing text above the contents.
     */
    public static final VerticalTextPosition ABOVE =
        new VerticalTextPosition("Above", ABOVE_ID);

    /**
     * An {@code VerticalTextPosition} representing text inside the contents.
     */
    public static final VerticalTextPosition INSIDE =
        new VerticalTextPosition("Inside", INSIDE_ID);

    /**
     * An {@code VerticalTextPosition} representing text below the contents.
     */
    public static final VerticalTextPosition BELOW =
        new VerticalTextPosition("Below", BELOW_ID);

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
    private VerticalTextPosition(String aName, int aValue) {
        // The names "Above", "Inside" and "Below" are the XML form that TextModel writes, so
        // renaming breaks saved documents. INSIDE reuses SwingConstants.CENTER as its id.
        super(aName, aValue);
    }

    /**
     * Gets the Enum object for the specified name.
     * 
     * @param aName
     *            the name of the Enum to get, maybe null
     * @return the enum, never null
     */
    public static VerticalTextPosition getEnum(String aName) {
        // Matching is exact and case sensitive. TextModel uses this for non-numeric position
        // attributes.
        return (VerticalTextPosition) getEnum(
            VerticalTextPosition.class,
            aName);
    }

    /**
     * Gets the Enum object for the specified value.
     * 
     * @param aValue
     *            the value of the Enum to get
     * @return the enum, never null
     */
    public static VerticalTextPosition getEnum(int aValue) {
        // The ids are SwingConstants values: TOP is 1, CENTER is 0 and BOTTOM is 3. For example,
        // "3" gives BELOW.
        return (VerticalTextPosition) getEnum(
            VerticalTextPosition.class,
            aValue);
    }

    /**
     * Gets the valued Enum map.
     * 
     * @return the enum Map
     */
    public static Map<String, VerticalTextPosition> getEnumMap() {
        // The map is keyed by the display names.
        return getEnumMap(VerticalTextPosition.class);
    }

    /**
     * Gets the valued Enum list.
     * 
     * @return the enum List
     */
    public static List<VerticalTextPosition> getEnumList() {
        // The list is in declaration order: Above, Inside, Below.
        return getEnumList(VerticalTextPosition.class);
    }

    /**
     * Gets an iterator over the valued Enum.
     * 
     * @return an iterator of the Enum objects
     */
    public static Iterator<VerticalTextPosition> iterator() {
        return iterator(VerticalTextPosition.class);
    }
}
