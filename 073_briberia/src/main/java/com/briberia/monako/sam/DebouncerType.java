package com.briberia.monako.sam;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * this enum is used to retrieve the type of debouncer from the string name defined the XML meta data files.
 * <p>
 *
 *
 */
public enum DebouncerType {
    /** 
     * duration debouncer type name
     */
    DURATION, 
    /** 
     * counter debouncer type name
     */
    INC, 
    /** 
     * none debouncing name
     */
    NO;
    
    /**
     * duration debouncing strategy name
     */
    private static final String DURATION_BASED_DEBOUNCER = "DURATION";
    /**
     * Counter debouncing strategy name 
     */
    private static final String INC_DEBOUNCER = "INC";
    /**
     * The type name of no debouncing
     */ 
    public static final String NO_DEBOUNCER = "NO";
    /**
     * Logger.
     */
    private static Log log = LogFactory.getLog(DebouncerType.class);
    /**
     * Legacy debouncing strategy names, mapped to DURATION.
     */
    @Deprecated
    private static final String TIME_BASED_DEBOUNCER = "TIME";
    /**
     * Still matched by getDebouncerType, which maps it to DURATION.
     */
    @Deprecated
    private static final String FREEZE_DURATION_BASED_DEBOUNCER = "FREEZEDURATION";
    
    /**
     * get a type by a string name.
     * @param theType valid type names: DURATION, INC or NO.
     * @return the debouncer's type in DebouncerType enum.
     */
    public static DebouncerType getDebouncerType(String theType) {
      // theType must not be null. Matching ignores case and surrounding spaces, so " inc " gives
      // INC.
      theType = theType.trim();    
      if (theType.equalsIgnoreCase(DURATION_BASED_DEBOUNCER)) {
        return DURATION;
      } else if (theType.equalsIgnoreCase(INC_DEBOUNCER)) {
        return INC;
      } else if (theType.equalsIgnoreCase(TIME_BASED_DEBOUNCER) || 
                 theType.equalsIgnoreCase(FREEZE_DURATION_BASED_DEBOUNCER)) {
        // Each call with a legacy name logs a warning and still returns DURATION.
        log.warn("Using lagacy debouncer: " + theType + " is no longer supported, fix your meta data xml file");
        return DURATION;
      } else {
          // Any other name, including a misspelling, falls back to NO without a warning.
          return NO;
      }
    }
    
}
