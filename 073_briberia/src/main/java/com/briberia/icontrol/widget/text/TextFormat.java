package com.briberia.icontrol.widget.text;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * An enumeration representing possible formatting styles and fitting strategies
 * for text within a graphical element.
 */
public class TextFormat extends ValuedEnum {

    /**
     * Constant to represent the WRAP_TEXT text format.
     */
    public static final int WRAP_TEXT_ID = 1;
    /**
     * Constant to represent the SHRINK_TEXT text format.
     */
    public static final int SHRINK_TEXT_ID = 2;
    /**
     * Constant to represent the CLIP_TEXT text format.
     */
    public static final int CLIP_TEXT_ID = 3;
    /**
     * An {@code TextFormat} representing text wrap.
     */
    public static final TextFormat WRAP_TEXT =
        new TextFormat("wrap", WRAP_TEXT_ID);
    /**
     * An {@code TextFormat} representing text shrink.
     */
    public static final TextFormat SHRINK_TEXT =
        new TextFormat("shrink", SHRINK_TEXT_ID);
    /**
     * An {@code TextFormat} representing text clip.
     */
    public static final TextFormat CLIP_TEXT =
        new TextFormat("clip", CLIP_TEXT_ID);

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
    private TextFormat(String aName, int aValue) {
        // The names "wrap", "shrink" and "clip" are the XML form that TextModel writes and reads,
        // so they must not change. The ids 1 to 3 are not tied to any Swing constant.
        super(aName, aValue);
    }

    /**
     * Gets the Enum object for the specified name.
     * 
     * @param aName
     *            the name of the Enum to get, maybe null
     * @return the enum, never null
     */
    public static TextFormat getEnum(String aName) {
        // TextModel reads the textFormat attribute only by name, so a numeric value such as "2" is
        // not resolved here. The match is case sensitive.
        return (TextFormat) getEnum(TextFormat.class, aName);
    }

    /**
     * Gets the Enum object for the specified value.
     * 
     * @param aValue
     *            the value of the Enum to get
     * @return the enum, never null
     */
    public static TextFormat getEnum(int aValue) {
        // The ids are 1 for wrap, 2 for shrink and 3 for clip.
        return (TextFormat) getEnum(TextFormat.class, aValue);
    }

    /**
     * Gets the valued Enum map.
     * 
     * @return the enum Map
     */
    public static Map<String, TextFormat> getEnumMap() {
        // The map is keyed by the lowercase names.
        return getEnumMap(TextFormat.class);
    }

    /**
     * Gets the valued Enum list.
     * 
     * @return the enum List
     */
    public static List<TextFormat> getEnumList() {
        // The list is in declaration order: wrap, shrink, clip.
        return getEnumList(TextFormat.class);
    }

    /**
     * Gets an iterator over the valued Enum.
     * 
     * @return an iterator of the Enum objects
     */
    public static Iterator<TextFormat> iterator() {
        return iterator(TextFormat.class);
    }
}
