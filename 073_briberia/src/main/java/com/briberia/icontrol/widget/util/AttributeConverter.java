package com.briberia.icontrol.widget.util;

import org.apache.commons.lang.StringUtils;

/**
 *  This class is responsible of reading and 
 *  writting the percent attribute
 *
 *  
 */
public class AttributeConverter {
	
    /**
     * This exception is thrown when there's error 
     * during the parsing the input for the convertion
     *
     * 
     */
    public static class ConverterException extends Exception {
        public ConverterException() {
            super();
        }

        public ConverterException(String aMessage) {
            super(aMessage);
        }

        public ConverterException(Throwable aCause) {
            super(aCause);
        }

        public ConverterException(String aMessage, Throwable aCause) {
            super(aMessage, aCause);
        }
    }
    
    /**
     * Converts the string representation of the percent to a float.
     * A trailing "%" is optional.
     * @throws ConverterException when the string cannot be parsed to a number
     */
    public static float parsePercent(String percent) throws ConverterException {
        // This is checked only when assertions are enabled.
        assert percent != null : "The percent string cannot be null";
        float p = 0;

        try {
            // chomp removes a single trailing "%", so "50%" and "50" both give 50 but "50%%"
            // fails. Float.parseFloat also accepts surrounding whitespace.
            p = Float.parseFloat(StringUtils.chomp(percent, "%"));
        }
        catch (NumberFormatException ex) {
            throw new ConverterException("The passed percent ["+ percent + "]" +
                                         "is not valid.");
        }
        return p;
    }
	
    public static String parsePercent(float percent) {
        // Float.toString is used, so 50 becomes "50.0%", and parsePercent(String) reads that back
        // as 50.
        return "" + percent + "%";
    }
}
