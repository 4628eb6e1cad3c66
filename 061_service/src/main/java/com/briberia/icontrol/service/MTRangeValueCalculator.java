package com.briberia.icontrol.service;

/**
 * A value calculator provides a mechanism to convert user values to computer values.
 *
 */

public interface MTRangeValueCalculator {
    
    /**
     * Convert a computer value to user value.
     * 
     * @param sourceValue computer value
     * @return user value
     */
   public Object getDisplayValue(Object sourceValue);
    
   /**
    * Convert a user value to computer value.
    * 
    * @param displayValue user value
    * @return computer value
    */
    public Object getSourceValue(Object displayValue);
    
}
