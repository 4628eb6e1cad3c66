package com.briberia.icontrol.ds;

/**
 * The type of a record property: the class of its values and how its text form is read.
 */
public interface PropertyType {
    /**
     * Separates the elements of a list value in its text form.
     */
    public static final String TOKEN_SEPARATOR = "|";

    /**
     * @return The class that every non-null value of this type is an instance of
     */
    public Class<?> getValueClass();

    /**
     * @return The value that the given text stands for; null for null or empty text
     * @throws IllegalArgumentException if the text is no value of this type
     */
    public Object parseString(String text);
}
